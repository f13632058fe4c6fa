package app.ble.gatt;

/**
 * Reads a 2-byte frame unless another size is given.
 */
class PollTask extends FrameReader {
    int pollCount;

    PollTask() {
        super(2);
    }

    PollTask(int size) {
        super(size);
    }

    @Override
    protected boolean isTerminal() {
        byte[] rawBuffer = this.buffer;
        this.pollCount = BinaryCodec.readUInt16(1, rawBuffer, 0);
        return true;
    }
}
