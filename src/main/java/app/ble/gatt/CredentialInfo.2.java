/*
 * Immutable snapshot of a credential record's owner id, system code, system-wide access flag,
 * credential type flag and encryption key number, taken once in the constructor.
 */
package app.ble.gatt;

public final class CredentialInfo {
   private final int encryptionKeyNumber;
   private final long ownerId;
   private final long systemCode;
   private final boolean nextGenCredential;
   private final boolean systemWideAccess;

   CredentialInfo(CredentialRecord credentialRecord) {
      // These three values pass through Defaults helpers before being stored as primitives.
      this.ownerId = Defaults.longOrZero(credentialRecord.getOwnerId());
      this.systemCode = Defaults.longOrZero(credentialRecord.getSystemCode());
      this.systemWideAccess = Defaults.boolOrFalse(credentialRecord.getSystemWideAccess());
      this.nextGenCredential = credentialRecord.hasCredentialType();
      this.encryptionKeyNumber = credentialRecord.getSubtype();
   }

   /**
    * Returns the stored int boxed as an Integer, so the result is never null.
    */
   public Integer getEncryptionKeyNumber() {
      return this.encryptionKeyNumber;
   }

   public long getOwnerId() {
      return this.ownerId;
   }

   public long getSystemCode() {
      return this.systemCode;
   }

   public boolean isNextGenCredential() {
      return this.nextGenCredential;
   }

   public boolean isSystemWideAccess() {
      return this.systemWideAccess;
   }
}
