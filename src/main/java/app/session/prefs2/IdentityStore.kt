/*
 * Contract for reading and saving a framework identification string and a last-credential-sync
 * timestamp.
 */
package app.session.prefs2

interface IdentityStore {
    fun getFrameworkIdentification(): String
    fun getLastCredentialSync(): Long
    fun saveFrameworkIdentification(identification: String)
    fun saveLastCredentialSync(lastSync: Long)
}
