/*
 * Parses one frame from a byte array: an unsigned sequence byte followed by a block of blockSize
 * bytes copied into a new buffer.
 */
package app.ble.gatt;

class FrameReader {
   int sequence;
   byte[] buffer;
   boolean verified;
   int blockSize;

   FrameReader() {
      this(0);
   }

   FrameReader(int blockSize) {
      this.blockSize = blockSize;
   }

   /**
    * Returns bytes consumed, for example 17 for blockSize 16 when both parts fit. With blockSize 0
    * it returns 1 and stores an empty buffer. A short input leaves sequence 0 and verified false,
    * and keeps the previous buffer.
    */
   int readFrom(byte[] data, int offset) {
      int len = 0;
      this.sequence = 0;
      this.verified = false;
      if(data.length - offset >= 1) {
         this.sequence = BinaryCodec.readUnsignedByte(data, offset);
         offset += 1;
         ++len;
      }

      if(data.length - offset >= this.blockSize) {
         this.buffer = new byte[this.blockSize];
         BinaryCodec.copyBytes(data, offset, this.buffer, 0, this.blockSize);
         offset += this.blockSize;
         len += this.blockSize;
         // Set only after a full block was read, to whatever isTerminal returns, which is false
         // unless a subclass overrides it.
         this.verified = this.isTerminal();
      }

      return len;
   }

   protected boolean isTerminal() {
      return false;
   }
}
