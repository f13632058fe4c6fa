/*
 * Mutable per-session protocol state made of nonces, keys, tokens, buffers and flags, plus a
 * message counter and a pending id. The constructor takes the time-trust flag and the back-read
 * count from a TrDatabase when one is given. It builds 16-byte challenge and 32-byte response
 * arrays through newFilledArray with byte -1 and sets three retries. copyFrom assigns every field,
 * so arrays and the packet list are shared with the source rather than duplicated. reset restores
 * only the counter, pending id, challenge, response and active flag.
 */
package app.ble.gatt;

import java.util.ArrayList;

class ProtocolState {
   byte[] sendNonce;
   byte[] recvNonce;
   byte[] macKey;
   long sequenceNumber;
   boolean handshakeDone;
   KeyType keyType;
   String userName;
   CommandBuffer keyRecord;
   byte[] sessionToken;
   ArrayList<byte[]> pendingPackets;
   byte[] sharedSecret;
   byte[] publicKey;
   long lastTimestamp;
   boolean phoneTimeTrusted;
   int backReads;
   byte flags;
   boolean locked;
   boolean reconnecting;
   byte[] iv;
   String serverName;
   byte[] cipherText;
   byte[] plainText;
   int counter;
   Integer pendingId;
   byte[] challenge;
   byte[] response;
   int retryCount;
   boolean active;
   boolean ready;
   boolean enabled;

   ProtocolState(TrDatabase db) {
      this.keyType = KeyType.DEFAULT;
      this.phoneTimeTrusted = true;
      this.backReads = 0;
      if(db != null) {
         this.phoneTimeTrusted = db.isPhoneTimeTrusted();
         this.backReads = db.getNumBackReads();
      }

      this.locked = false;
      this.counter = 0;
      this.pendingId = null;
      this.challenge = BinaryCodec.newFilledArray((byte)-1, 16);
      this.response = BinaryCodec.newFilledArray((byte)-1, 32);
      this.retryCount = 3;
      this.active = false;
      this.ready = true;
      this.enabled = true;
   }

   ProtocolState() {
      // Reads settings from the shared TrDatabase; if that instance is null, the defaults of true
      // and 0 stay.
      this(TrDatabase.sharedInstance());
   }

   // Counter runs from 1 to 65535 and wraps back to 1.
   void advanceCounter() {
      // On an advance from 0, a retry limit L between 1 and 65535 seeds the counter so the result
      // is L. For L = 10 it is set to 9 and then becomes 10. A null or zero limit gives 1. Because
      // reset sets the counter back to 0, the seeding applies again after each reset.
      Integer retryLimit = AppConfig.getRetryLimit();
      if(retryLimit != null && this.counter == 0 && retryLimit.intValue() > 0 && retryLimit.intValue() <= '\uffff') {
         this.counter = retryLimit.intValue() - 1;
      }

      ++this.counter;
      if(this.counter > '\uffff') {
         this.counter = 1;
      }

   }

   void setPendingId(int id) {
      // 65535 is stored as 0, so pendingId never holds 65535. It is null only before the first
      // call or after reset.
      if(id == '\uffff') {
         id = 0;
      }

      this.pendingId = id;
   }

   void copyFrom(ProtocolState other) {
      this.sendNonce = other.sendNonce;
      this.recvNonce = other.recvNonce;
      this.macKey = other.macKey;
      this.sequenceNumber = other.sequenceNumber;
      this.handshakeDone = other.handshakeDone;
      this.keyType = other.keyType;
      this.userName = other.userName;
      this.keyRecord = other.keyRecord;
      this.sessionToken = other.sessionToken;
      this.pendingPackets = other.pendingPackets;
      this.sharedSecret = other.sharedSecret;
      this.publicKey = other.publicKey;
      this.lastTimestamp = other.lastTimestamp;
      this.phoneTimeTrusted = other.phoneTimeTrusted;
      this.flags = other.flags;
      this.locked = other.locked;
      this.reconnecting = other.reconnecting;
      this.iv = other.iv;
      this.serverName = other.serverName;
      this.backReads = other.backReads;
      this.cipherText = other.cipherText;
      this.plainText = other.plainText;
      this.counter = other.counter;
      this.pendingId = other.pendingId;
      this.challenge = other.challenge;
      this.response = other.response;
      this.retryCount = other.retryCount;
      this.active = other.active;
      this.ready = other.ready;
      this.enabled = other.enabled;
   }

   /**
    * Keys, nonces, tokens, retry count and the ready and enabled flags are left as they are, so a
    * reset session keeps its key material.
    */
   void reset() {
      this.active = false;
      this.counter = 0;
      this.pendingId = null;
      this.challenge = BinaryCodec.newFilledArray((byte)-1, 16);
      this.response = BinaryCodec.newFilledArray((byte)-1, 32);
   }
}
