/*
 * Holds the signed-in user for one FirebaseApp and forwards account operations to the API client
 * in zze, passing the app, the tenant id and sometimes the language code. Requests hand callback
 * objects (zzs, zzt and others) to the client. Users from restored storage and from zzE pass
 * through zzH, which merges the user and token into zzf_2, optionally writes them to zzl and posts
 * notifications for the listener lists on executor zzq. The constructor restores a persisted user
 * before registering with zzm, and zzD clears storage and the in-memory user before notifying with
 * null.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaal;
import com.google.android.gms.internal.firebase_auth_api.zzwy;
import com.google.android.gms.internal.firebase_auth_api.zzxc;
import com.google.android.gms.internal.firebase_auth_api.zzxh;
import com.google.android.gms.internal.firebase_auth_api.zzxr;
import com.google.android.gms.internal.firebase_auth_api.zzyp;
import com.google.android.gms.internal.firebase_auth_api.zzyz;
import com.google.android.gms.internal.firebase_auth_api.zzzy;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.auth.internal.zzay;
import com.google.firebase.auth.internal.zzbg;
import com.google.firebase.auth.internal.zzbi;
import com.google.firebase.auth.internal.zzbj;
import com.google.firebase.auth.internal.zzbk;
import com.google.firebase.auth.internal.zzbm;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.InternalTokenResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import stringguard.runtime.StringLookup;

public abstract class FirebaseAuth implements InternalAuthProvider {

  // Guards the tenant id.
  private final Object zzj;

  /**
   * The app passed to the constructor; every client call in this class passes it first, and the
   * refresh manager built in zzx is created from it.
   */
  private FirebaseApp zza;

  // The signed-in user, or null.
  private FirebaseUser zzf_2;

  /**
   * Client built from the app in the constructor; the sign-in, account-update, action-code and
   * token-refresh requests below go through it and return its Tasks.
   */
  private zzwy zze;

  // Stores the user and its token.
  private final zzbg zzl;

  /**
   * Obtained from zzbm.zzc() and registered with this instance at the end of the constructor; it
   * supplies the pending auth result and gates the activity-based provider flows.
   */
  private final zzbm zzm;

  /**
   * Obtained from zzf.zzb(); zzI uses it before a phone verification continues.
   */
  private final com.google.firebase.auth.internal.zzf zzn;

  // Settings returned by getFirebaseAuthSettings().
  private com.google.firebase.auth.internal.zzw zzg;

  // Public id token listeners.
  private final List zzb;

  // Internal id token listeners.
  private final List zzc;

  // Auth state listeners.
  private List zzd;

  /**
   * Provider passed in by the caller and returned unchanged by zzy(); unlike the other constructor
   * arguments it is not null-checked.
   */
  private final Provider zzo;
  // Created lazily by zzx().
  private zzbi zzp;
  // Runs the listener notifications.
  private zzbj zzq;
  // Language code.
  private String zzi;
  // Guards the language code.
  private final Object zzh;

  // Tenant id.
  private String zzk;

  /**
   * Builds the client and user store from the app, then restores any persisted user.
   */
  public FirebaseAuth(FirebaseApp firebaseApp, Provider tokenProvider) {
    zzwy apiClient = new zzwy(firebaseApp);
    zzbg userStore =
        new zzbg(firebaseApp.getApplicationContext(), firebaseApp.getPersistenceKey());
    zzbm federatedHandler = zzbm.zzc();
    com.google.firebase.auth.internal.zzf phoneVerifier =
        com.google.firebase.auth.internal.zzf.zzb();
    // The copy-on-write lists let a notification iterate the listeners while another thread adds
    // or removes one, without a ConcurrentModificationException.
    zzb = new CopyOnWriteArrayList();
    zzc = new CopyOnWriteArrayList();
    zzd = new CopyOnWriteArrayList();
    zzh = new Object();
    zzj = new Object();
    // The executor must exist before the zzH call below, because zzH posts listener notifications
    // through zzq.
    zzq = zzbj.zza();
    this.zza = Preconditions.checkNotNull(firebaseApp);
    this.zze = Preconditions.checkNotNull(apiClient);
    this.zzl = Preconditions.checkNotNull(userStore);
    this.zzg = new com.google.firebase.auth.internal.zzw();
    this.zzm = Preconditions.checkNotNull(federatedHandler);
    this.zzn = Preconditions.checkNotNull(phoneVerifier);
    this.zzo = tokenProvider;
    // Loads the persisted user from the store; a token is looked up only when a user was found.
    this.zzf_2 = zzl.zza();
    if (this.zzf_2 != null) {
      zzzy storedToken = zzl.zzb(this.zzf_2);
      if (storedToken != null) {
        // Passing false for updateSdkTokenState keeps zzH from writing back the user and token
        // that were just read from the store.
        zzH(this, this.zzf_2, storedToken, false, false);
      }
    }
    // Registration happens last, so the handler only sees a fully initialised instance with the
    // restored user in place.
    zzm.zze(this);
  }

  /**
   * Gets an instance of {@code FirebaseAuth} for the default {@code FirebaseApp}.
   */
  public static FirebaseAuth getInstance() {
    // Resolves through the default app's component registry, so repeated calls for the same app
    // return the instance that registry holds.
    return FirebaseApp.getInstance().get(FirebaseAuth.class);
  }

  /**
   * Returns an instance of {@code FirebaseAuth} for the specified {@code FirebaseApp}.
   */
  public static FirebaseAuth getInstance(FirebaseApp app) {
    return app.get(FirebaseAuth.class);
  }

  /**
   * Static accessors for classes in this package, such as the notification tasks posted to zzq,
   * which need the private lists, the current user, the client, the settings and the language
   * code.
   */
  static List zzA(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzd;
  }

  static List zzB(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzb;
  }

  static List zzC(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzc;
  }

  static FirebaseUser zzs(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzf_2;
  }

  /**
   * Exposes the callback wrapping of zzL to other classes in the package.
   */
  static PhoneAuthProvider.OnVerificationStateChangedCallbacks zzt(FirebaseAuth mAuthImpl,
      String phoneNumber,
      PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks) {
    return mAuthImpl.zzL(phoneNumber, onVerificationStateChangedCallbacks);
  }

  static zzwy zzu(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zze;
  }

  static com.google.firebase.auth.internal.zzw zzv(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzg;
  }

  static String zzz(FirebaseAuth mAuthImpl) {
    return mAuthImpl.zzi;
  }

  /**
   * Logs the uid (or a fixed message when signed out) and posts a zzm task carrying this instance
   * to zzq, so auth-state listeners run on the executor rather than on the caller's thread.
   */
  public static void zzF(FirebaseAuth auth, FirebaseUser firebaseUser) {
    String tag = StringLookup.get("40544");
    if (firebaseUser != null) {
      final String uid = firebaseUser.getUid();
      String message =
          StringLookup.get("40545")
              + uid
              + StringLookup.get("40546");
      Log.d(tag, message);
    } else {
      Log.d(tag, StringLookup.get("40547"));
    }
    auth.zzq.execute(new zzm(auth));
  }

  /**
   * Builds the token result from user.zze(), or from null when signed out, so listeners learn of
   * the sign-out as a null token; the result is posted with a zzl task to zzq.
   */
  public static void zzG(FirebaseAuth auth, FirebaseUser firebaseUser) {
    String tokenString;

    String tag = StringLookup.get("40548");
    if (firebaseUser != null) {
      final String uid = firebaseUser.getUid();
      String message =
          StringLookup.get("40549")
              + uid
              + StringLookup.get("40550");
      Log.d(tag, message);
    } else {
      Log.d(tag, StringLookup.get("40551"));
    }
    if (firebaseUser != null) {
      tokenString = firebaseUser.zze();
    } else {
      tokenString = null;
    }

    final InternalTokenResult internalTokenResult = new InternalTokenResult(tokenString);
    auth.zzq.execute(new zzl(auth, internalTokenResult));
  }

  // Merges the given user and token into the current user, persists them when asked,
  // and notifies the listeners about what changed.
  static void zzH(
      FirebaseAuth mAuthImpl,
      FirebaseUser currentUser,
      zzzy token,
      boolean updateSdkTokenState,
      boolean updateKeyStoreFirebaseUser) {
    // Worked cases with a held user of uid a: a new user with uid a and the same token gives
    // sameUser true, tokenChanged false and userChanged false, so only the merge and the store
    // writes happen; the same uid with a new token fires only zzG; with no held user both flags
    // stay true and both notifications fire.
    boolean sameUser;
    boolean tokenChanged;
    Preconditions.checkNotNull(currentUser);
    Preconditions.checkNotNull(token);
    boolean userChanged = true;
    if (mAuthImpl.zzf_2 == null
        || !currentUser.getUid().equals(mAuthImpl.zzf_2.getUid())) {
      sameUser = false;
    } else {
      sameUser = true;
    }
    // When the uids differ and updateKeyStoreFirebaseUser is true, the whole block is skipped and
    // nothing changes; both callers here pass false, so their calls reach the block.
    if (sameUser || !updateKeyStoreFirebaseUser) {
      FirebaseUser firebaseUser = mAuthImpl.zzf_2;
      if (firebaseUser == null) {
        tokenChanged = true;
      } else {
        // Tokens are compared through zze() on the held token and on the new one; any string
        // difference counts as a change.
        boolean tokenDiffers = !firebaseUser.zzd().zze().equals(token.zze());
        tokenChanged = !sameUser || tokenDiffers;
        userChanged = !sameUser;
      }
      Preconditions.checkNotNull(currentUser);
      FirebaseUser firebaseUser2 = mAuthImpl.zzf_2;
      // The first user is stored as given; later users are merged into the object already held,
      // which keeps its provider data, enrolment list and token in step with the incoming user.
      if (firebaseUser2 == null) {
        mAuthImpl.zzf_2 = currentUser;
      } else {
        firebaseUser2.zzc(currentUser.getProviderData());
        if (!currentUser.isAnonymous()) {
          mAuthImpl.zzf_2.zzb();
        }
        List<MultiFactorInfo> enrolledFactors = currentUser.getMultiFactor().getEnrolledFactors();
        mAuthImpl.zzf_2.zzi(enrolledFactors);
      }
      // The user is written before the notifications, and the user with token after them; both
      // writes run only when updateSdkTokenState is true.
      if (updateSdkTokenState) {
        mAuthImpl.zzl.zzd(mAuthImpl.zzf_2);
      }

      // The new token is set on the held user before zzG runs, because zzG builds the listener
      // payload from that user.
      if (tokenChanged) {
        FirebaseUser firebaseUser3 = mAuthImpl.zzf_2;
        if (firebaseUser3 != null) {
          firebaseUser3.zzh(token);
        }
        zzG(mAuthImpl, mAuthImpl.zzf_2);
      }
      if (userChanged) {
        zzF(mAuthImpl, mAuthImpl.zzf_2);
      }
      if (updateSdkTokenState) {
        mAuthImpl.zzl.zze(currentUser, token);
      }

      // Passes the held user's current token to the lazily created manager from zzx, creating it
      // here if no listener has yet.
      FirebaseUser firebaseUser4 = mAuthImpl.zzf_2;
      if (firebaseUser4 != null) {
        zzx(mAuthImpl).zze(firebaseUser4.zzd());
      }
    }
  }

  @Override
  public final Task getAccessToken(boolean forceRefresh) {
    // Uses the user held at call time; with nobody signed in zzc returns a failed Task instead of
    // throwing.
    return zzc(this.zzf_2, forceRefresh);
  }

  public FirebaseApp getApp() {
    return this.zza;
  }

  public FirebaseUser getCurrentUser() {
    return this.zzf_2;
  }

  public FirebaseAuthSettings getFirebaseAuthSettings() {
    return this.zzg;
  }

  /**
   * Reads under zzh so a concurrent setLanguageCode or useAppLanguage is seen as a whole
   * assignment.
   */
  public String getLanguageCode() {
    String str;
    synchronized (zzh) {
      str = zzi;
    }
    return str;
  }

  public Task<AuthResult> getPendingAuthResult() {
    return this.zzm.zza();
  }

  public String getTenantId() {

    final String str;
    synchronized (zzj) {
      str = zzk;
    }
    return str;
  }

  @Override
  public final String getUid() {
    FirebaseUser firebaseUser = this.zzf_2;
    if (firebaseUser == null) {
      return null;
    } else {
      return firebaseUser.getUid();
    }
  }

  public boolean isSignInWithEmailLink(String emailLink) {
    return EmailAuthCredential.zzi(emailLink);
  }

  public void removeAuthStateListener(AuthStateListener listener) {
    // Removing a listener that was never added leaves the list unchanged.
    zzd.remove(listener);
  }

  public void removeIdTokenListener(IdTokenListener listener) {
    zzb.remove(listener);
  }

  public Task<Void> setFirebaseUIVersion(String version) {
    return zze.zzw(version);
  }

  public void setLanguageCode(String languageCode) {
    // Empty or null codes are rejected before the lock is taken, so zzi never becomes empty
    // through this setter.
    Preconditions.checkNotEmpty(languageCode);
    synchronized (zzh) {
      zzi = languageCode;
    }
  }

  public void setTenantId(String tenantId) {
    // The same check as setLanguageCode; tenant id can only be replaced with a non-empty value
    // here, and zzD does not reset it.
    Preconditions.checkNotEmpty(tenantId);
    synchronized (zzj) {
      this.zzk = tenantId;
    }
  }

  public void useAppLanguage() {
    synchronized (zzh) {
      // Replaces any explicit code with the value zzxr.zza() returns.
      zzi = zzxr.zza();
    }
  }

  public void useEmulator(String host, int port) {
    Preconditions.checkNotEmpty(host);
    boolean validPort = false;
    // Accepts the full unsigned 16-bit range: 9099 passes, while -1 or 70000 fails the
    // checkArgument below with an IllegalArgumentException.
    if (port >= 0 && port <= 65535) {
      validPort = true;
    }
    Preconditions.checkArgument(validPort, StringLookup.get("40554"));
    zzyz.zzf(this.zza, host, port);
  }

  public void addAuthStateListener(AuthStateListener listener) {
    // The listener is added first and a zzk task is then posted to zzq with it.
    zzd.add(listener);
    zzq.execute(new zzk(this, listener));
  }

  public void addIdTokenListener(IdTokenListener listener) {
    zzb.add(listener);
    // Same pattern as addAuthStateListener, with a zzj task posted for the new id-token listener.
    Preconditions.checkNotNull(this.zzq).execute(new zzj(this, listener));
  }

  @Override // InternalAuthProvider
  public void addIdTokenListener(com.google.firebase.auth.internal.IdTokenListener listener) {
    Preconditions.checkNotNull(listener);
    zzc.add(listener);
    // After each add the manager is told the new count of internal listeners;
    // removeIdTokenListener does the same after a removal.
    zzw().zzd(zzc.size());
  }

  public Task<Void> applyActionCode(String code) {
    Preconditions.checkNotEmpty(code);
    // Action-code calls validate the code locally, then forward the current tenant id read
    // directly from zzk.
    return this.zze.zza(this.zza, code, this.zzk);
  }

  public Task<ActionCodeResult> checkActionCode(String code) {
    Preconditions.checkNotEmpty(code);
    return this.zze.zzb(this.zza, code, this.zzk);
  }

  public Task<Void> confirmPasswordReset(String code, String newPassword) {
    Preconditions.checkNotEmpty(code);
    Preconditions.checkNotEmpty(newPassword);
    return this.zze.zzc(this.zza, code, newPassword, this.zzk);
  }

  public Task<AuthResult> createUserWithEmailAndPassword(String email,
      String password) {
    Preconditions.checkNotEmpty(email);
    Preconditions.checkNotEmpty(password);
    // A new zzs callback is created per request and bound to this instance.
    return this.zze.zzd(this.zza, email, password, this.zzk,
        new zzs(this));
  }

  public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
    Preconditions.checkNotEmpty(email);
    return this.zze.zzf(this.zza, email, this.zzk);
  }

  /**
   * Synchronizes on this instance so two threads cannot both create the manager; zzH and zzx
   * callers reach it without this lock.
   */
  public final zzbi zzw() {
    synchronized (this) {
      return zzx(this);
    }
  }

  public final Provider zzy() {
    return this.zzo;
  }

  // Creates the refresh manager on first use.
  public static zzbi zzx(
      FirebaseAuth mAuthImpl) {
    // Created at most once per instance through this path; later calls return the same object.
    if (mAuthImpl.zzp == null) {
      FirebaseApp firebaseApp2 =
          Preconditions.checkNotNull(mAuthImpl.zza);
      mAuthImpl.zzp =
          new zzbi(firebaseApp2);
    }
    return mAuthImpl.zzp;
  }

  @Override
  public void removeIdTokenListener(
      com.google.firebase.auth.internal.IdTokenListener listener) {
    Preconditions.checkNotNull(listener);
    zzc.remove(listener);
    zzw().zzd(zzc.size());
  }

  public Task<Void> sendPasswordResetEmail(String email) {
    Preconditions.checkNotEmpty(email);
    // Delegates with null settings, which the two-argument overload replaces with defaults.
    return sendPasswordResetEmail(email, null);
  }

  public Task<Void> sendPasswordResetEmail(String email,
      ActionCodeSettings actionCodeSettings) {
    Preconditions.checkNotEmpty(email);
    // A default settings object is built when none is given; a supplied object is changed in place
    // by zzf and zzg below, so the caller sees those changes.
    if (actionCodeSettings == null) {
      actionCodeSettings = ActionCodeSettings.zzb() ;
    }
    String languageCode = this.zzi;
    if (languageCode != null) {
      actionCodeSettings.zzf(languageCode);
    }
    actionCodeSettings.zzg(1);
    return this.zze.zzu(this.zza, email, actionCodeSettings, this.zzk);
  }

  public Task<Void> sendSignInLinkToEmail(String email,
      ActionCodeSettings actionCodeSettings) {
    Preconditions.checkNotEmpty(email);
    Preconditions.checkNotNull(actionCodeSettings);
    // Settings that do not set canHandleCodeInApp are rejected with an IllegalArgumentException
    // before any request is made.
    if (!actionCodeSettings.canHandleCodeInApp()) {
      throw new IllegalArgumentException(StringLookup.get("40552"));
    }
    String languageCode = this.zzi;
    if (languageCode != null) {
      actionCodeSettings.zzf(languageCode);
    }
    return this.zze.zzv(this.zza, email, actionCodeSettings, this.zzk);
  }

  public Task<AuthResult> signInAnonymously() {
    FirebaseUser firebaseUser = this.zzf_2;
    // A network request is made only when no one is signed in or the current user is not
    // anonymous.
    if (firebaseUser == null || !firebaseUser.isAnonymous()) {
      return this.zze.zzx(this.zza, new zzs(this),
          this.zzk);
    }
    // An anonymous current user is reused without a request: it is cast to the internal zzx type,
    // zzq(false) is applied to it, and a Task already completed with a zzr result is returned.
    com.google.firebase.auth.internal.zzx anonymousUser =
        (com.google.firebase.auth.internal.zzx) this.zzf_2;
    anonymousUser.zzq(false);
    return Tasks.forResult(new com.google.firebase.auth.internal.zzr(anonymousUser));
  }

  public Task<AuthResult> signInWithCredential(AuthCredential authCredential) {
    Preconditions.checkNotNull(authCredential);
    // The credential is unwrapped with zza() and dispatched by the type of the inner credential.
    AuthCredential innerCredential = authCredential.zza();
    if (innerCredential instanceof EmailAuthCredential) {
      EmailAuthCredential emailAuthCredential = (EmailAuthCredential) innerCredential;
      // When zzg() is false the credential takes the same client call as
      // signInWithEmailAndPassword, with zzd() and zze() in the email and password positions.
      if (!emailAuthCredential.zzg()) {
        return this.zze.zzA(this.zza, emailAuthCredential.zzd(),
            Preconditions.checkNotEmpty(emailAuthCredential.zze()), this.zzk,
            new zzs(this));
      } else if (zzM(
          Preconditions.checkNotEmpty(emailAuthCredential.zzf()))) {
        return Tasks.forException(zzxc.zza(new Status(17072)));
      } else {
        return this.zze
            .zzB(this.zza, emailAuthCredential, new zzs(this));
      }
    } else if (innerCredential instanceof PhoneAuthCredential) {
      return this.zze.zzC(this.zza, (PhoneAuthCredential) innerCredential,
          this.zzk, new zzs(this));
    } else {
      return this.zze
          .zzy(this.zza, innerCredential, this.zzk, new zzs(this));
    }
  }

  public Task<AuthResult> signInWithCustomToken(String token) {
    Preconditions.checkNotEmpty(token);
    return this.zze.zzz(this.zza, token, this.zzk,
        new zzs(this));
  }

  public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
    Preconditions.checkNotEmpty(email);
    Preconditions.checkNotEmpty(password);
    return this.zze.zzA(this.zza, email, password, this.zzk,
        new zzs(this));
  }

  public Task<AuthResult> signInWithEmailLink(String email, String emailLink) {
    // Email-link sign-in is built as a credential, so it follows the link branch of
    // signInWithCredential, including the tenant check.
    return signInWithCredential(EmailAuthProvider.getCredentialWithLink(email, emailLink));
  }

  public void signOut() {
    // Local state is cleared first; the manager is told via zzc() only if zzx has already created
    // it, and signOut never creates one.
    zzD();

    zzbi refreshManager = this.zzp;
    if (refreshManager != null) {
      refreshManager.zzc();
    }
  }

  public Task<AuthResult> startActivityForSignInWithProvider(Activity activity,
      FederatedAuthProvider federatedAuthProvider) {
    Preconditions.checkNotNull(federatedAuthProvider);
    Preconditions.checkNotNull(activity);

    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
    // When zzm.zzi returns false the flow is not started and the Task fails with status 17057;
    // otherwise the returned Task completes later through taskCompletionSource.
    if (zzm.zzi(activity, taskCompletionSource, this)) {
      zzm.zzg(activity.getApplicationContext(), this);
      federatedAuthProvider.zzc(activity);
      return taskCompletionSource.getTask();
    }

    return Tasks.forException(zzxc.zza(new Status(17057)));
  }

  public Task<Void> updateCurrentUser(FirebaseUser firebaseUser) {
    if (firebaseUser == null) {
      throw new IllegalArgumentException(StringLookup.get("40553"));
    }
    String userTenantId = firebaseUser.getTenantId();
    // The two tenant checks together pass only when both tenant ids are null or both are equal:
    // user null with auth "t" fails the second check, and user "t" with auth null fails the first.
    if (userTenantId == null || userTenantId.equals(this.zzk)) {
      String tenantId = this.zzk;
      if (tenantId == null || tenantId.equals(userTenantId)) {
        String apiKey = firebaseUser.zza().getOptions().getApiKey();
        String apiKey2 = this.zza.getOptions().getApiKey();
        // When the user's token passes zzj() and both apps share an API key, a zzx built from this
        // app and the user is installed locally and a completed Task is returned; otherwise the
        // change goes through zzg with a zzu callback.
        if (firebaseUser.zzd().zzj() && apiKey2.equals(apiKey)) {
          zzE(com.google.firebase.auth.internal.zzx.zzk(
              this.zza, firebaseUser), firebaseUser.zzd(), true);
          return Tasks.forResult(null);
        }
        return zzg(firebaseUser, new zzu(this));
      }
    }
    return Tasks.forException(zzxc.zza(new Status(17072)));
  }

  public Task<String> verifyPasswordResetCode(String code) {
    Preconditions.checkNotEmpty(code);
    return this.zze.zzM(this.zza, code, this.zzk);
  }

  public final void zzD() {
    // The uid-specific entry is removed from the store before zzf_2 is cleared, because its key is
    // formatted from that uid.
    Preconditions.checkNotNull(this.zzl);
    FirebaseUser firebaseUser = this.zzf_2;
    if (firebaseUser != null) {
      zzbg userStore = this.zzl;
      Preconditions.checkNotNull(firebaseUser);
      String uid = firebaseUser.getUid();
      Object[] args = {uid};
      String format = String.format(StringLookup.get("40555"), args);
      userStore.zzc(format);
      this.zzf_2 = null;
    }

    // A second fixed entry is removed even when no user was held, so calling this twice is
    // harmless.
    this.zzl.zzc(StringLookup.get("40556"));
    // Both notifications are posted after zzf_2 is null, so tasks reading the current user see the
    // signed-out state.
    zzG(this, null);
    zzF(this, null);
  }

  // Wraps the callbacks when the settings flag is set and the number matches the configured one.
  private final PhoneAuthProvider.OnVerificationStateChangedCallbacks zzL(String phoneNumber,
      PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks) {
    // A null number is never wrapped; zzJ and the zzt accessor both route callbacks through here.
    if (this.zzg.zzd() && phoneNumber != null &&
        phoneNumber.equals(this.zzg.zza())) {
      return new zzq(this,
          onVerificationStateChangedCallbacks);
    }
    return onVerificationStateChangedCallbacks;
  }

  // True when the link carries a tenant id other than the current one.
  private final boolean zzM(String link) {
    // A link that cannot be parsed counts as no mismatch and lets the caller proceed;
    // TextUtils.equals treats two nulls as equal, so current tenant null with link tenant "t1"
    // gives true.
    ActionCodeUrl parseLink = ActionCodeUrl.parseLink(link);
    return parseLink != null && !TextUtils.equals(this.zzk,
        parseLink.zza());
  }

  public final void zzE(FirebaseUser firebaseUser, zzzy token,
      boolean persist) {
    // Writes the user and token to the store and notifies listeners; the persist argument does not
    // change what zzH receives.
    zzH(this, firebaseUser, token, true, false);
  }

  public interface AuthStateListener {
    void onAuthStateChanged(FirebaseAuth firebaseAuth);
  }

  public interface IdTokenListener {
    void onIdTokenChanged(FirebaseAuth firebaseAuth);
  }

  public final void zzI(PhoneAuthOptions phoneAuthOptions) {
    // When zzk() is true, the identifier is the phone number from zzh() if the zzag session's
    // zze() is true, and otherwise the uid of the user from zzf().
    if (phoneAuthOptions.zzk()) {
      FirebaseAuth firebaseAuth = phoneAuthOptions.zzb();
      String identifier =
          ((com.google.firebase.auth.internal.zzag) Preconditions.checkNotNull(
              phoneAuthOptions.zzc())).zze()
              ? Preconditions.
              checkNotEmpty(phoneAuthOptions.zzh()) :
              Preconditions.checkNotEmpty(
                  Preconditions.checkNotNull(phoneAuthOptions.zzf())
                      .getUid());
      // The zzn step runs when there is no resend token or zzyp.zzd returns false for the request;
      // when zzyp.zzd returns true, nothing further happens here.
      if (phoneAuthOptions.zzd() == null
          || !zzyp.zzd(identifier,
          phoneAuthOptions.zze(), Preconditions.
          checkNotNull(phoneAuthOptions.zza()), phoneAuthOptions.zzi())) {
        firebaseAuth.zzn.zza(firebaseAuth, phoneAuthOptions.zzh(),
            Preconditions.
        checkNotNull(phoneAuthOptions.zza()), firebaseAuth.zzK())
            .addOnCompleteListener(new zzp(firebaseAuth,
                phoneAuthOptions)) ;
        return;
      }
      return;
    }
    // The branch for zzk() false: the number, timeout, callbacks, activity and executor are
    // captured so zzo can pass them on once the zzn step completes.
    FirebaseAuth firebaseAuth2 = phoneAuthOptions.zzb();
    String phoneNumber = Preconditions.
        checkNotEmpty(phoneAuthOptions.zzh());
    long longValue = phoneAuthOptions.zzg();
    // The captured unit is seconds, so the timeout from zzg() is carried as a count of seconds.
    TimeUnit timeUnit2 = TimeUnit.SECONDS;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks =
        phoneAuthOptions.zze() ;
    Activity activity = Preconditions.checkNotNull(
        phoneAuthOptions.zza());
    Executor executor = phoneAuthOptions.zzi();
    boolean hasResendToken = phoneAuthOptions.zzd() != null;
    if (hasResendToken || !zzyp.zzd(phoneNumber, callbacks, activity, executor)) {
      firebaseAuth2.zzn.zza(firebaseAuth2, phoneNumber, activity,
          firebaseAuth2.zzK())
          .addOnCompleteListener(new zzo(firebaseAuth2, phoneNumber, longValue,
              timeUnit2, callbacks, activity, executor, hasResendToken));
    }
  }

  public final void zzJ(String phoneNumber, long timeout, TimeUnit timeUnit,
      PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks,
      Activity activity, Executor executor, boolean hasResendToken, String token,
      String extraToken) {
    // TimeUnit.convert truncates: 1500 milliseconds becomes 1 second, 60000 milliseconds becomes
    // 60 and passes, while 3 minutes becomes 180 and fails the 0 to 120 check with an
    // IllegalArgumentException.
    long convert = TimeUnit.SECONDS.convert(timeout, timeUnit);
    if (convert < 0 || convert > 120) {
      throw new IllegalArgumentException(StringLookup.get("40557"));
    }
    // The request bundles the seconds, the resend flag, the language code, the tenant id, both
    // tokens and the zzK() flag, and the callbacks are wrapped by zzL first.
    this.zze.zzO(this.zza,
        new zzaal(phoneNumber, convert, hasResendToken, zzi, zzk, token, zzK(),
            extraToken), zzL(phoneNumber, onVerificationStateChangedCallbacks), activity,
        executor);
  }

  final boolean zzK() {
    // Computed from the app context on each call, not cached.
    return zzxh.zza(getApp().getApplicationContext());
  }

  public final Task zzb(FirebaseUser firebaseUser,
      MultiFactorAssertion multiFactorAssertion, String displayName) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(multiFactorAssertion);
    // Only phone assertions are forwarded; any other kind fails locally with status 17499.
    if (multiFactorAssertion instanceof PhoneMultiFactorAssertion) {
      return this.zze
          .zzg(this.zza, (PhoneMultiFactorAssertion) multiFactorAssertion,
              firebaseUser, displayName, new zzs(this));
    }
    return Tasks.forException(zzxc.zza(new Status(17499)));
  }

  public final Task zze(FirebaseUser firebaseUser, AuthCredential authCredential) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(authCredential);
    AuthCredential innerCredential = authCredential.zza();
    if (innerCredential instanceof EmailAuthCredential) {
      EmailAuthCredential emailAuthCredential = (EmailAuthCredential) innerCredential;
      String signInMethod = emailAuthCredential.getSignInMethod();
      // Compares the credential's sign-in method to a looked-up constant; a match takes the
      // zzd()/zze() call, otherwise the link path with the same tenant check as
      // signInWithCredential.
      if (StringLookup.get("40558").equals(
          signInMethod)) {
        return this.zze
            .zzo(this.zza, firebaseUser, emailAuthCredential.zzd(),
                Preconditions.checkNotEmpty(emailAuthCredential.zze()),
                firebaseUser.getTenantId(), new zzt(this));
      } else if (zzM(
          Preconditions.checkNotEmpty(emailAuthCredential.zzf()))) {
        return Tasks.forException(zzxc.zza(new Status(17072)));
      } else {
        return this.zze
            .zzm(this.zza, firebaseUser, emailAuthCredential, new zzt(this));
      }
    } else if (innerCredential instanceof PhoneAuthCredential) {
      // The phone branch passes the auth instance's tenant id, while the other branches pass the
      // user's own tenant id.
      return this.zze
          .zzq(this.zza, firebaseUser, (PhoneAuthCredential) innerCredential, this.zzk,
              new zzt(this));
    } else {
      return this.zze.zzk(this.zza, firebaseUser, innerCredential,
          firebaseUser.getTenantId(), new zzt(this));
    }
  }

  public final Task zzf(FirebaseUser firebaseUser, AuthCredential authCredential) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(authCredential);
    AuthCredential innerCredential = authCredential.zza();
    if (innerCredential instanceof EmailAuthCredential) {
      EmailAuthCredential emailAuthCredential = (EmailAuthCredential) innerCredential;
      String signInMethod = emailAuthCredential.getSignInMethod();
      // Same dispatch as zze but with the zzp, zzn, zzr and zzl client calls; results go to a zzt
      // callback.
      if (StringLookup.get("40559").equals(
          signInMethod)) {
        return this.zze
            .zzp(this.zza, firebaseUser, emailAuthCredential.zzd(),
                Preconditions.checkNotEmpty(emailAuthCredential.zze()),
                firebaseUser.getTenantId(), new zzt(this));
      } else if (zzM(
          Preconditions.checkNotEmpty(emailAuthCredential.zzf()))) {
        return Tasks.forException(zzxc.zza(new Status(17072)));
      } else {
        return this.zze
            .zzn(this.zza, firebaseUser, emailAuthCredential, new zzt(this));
      }
    } else if (innerCredential instanceof PhoneAuthCredential) {
      return this.zze
          .zzr(this.zza, firebaseUser, (PhoneAuthCredential) innerCredential, this.zzk,
              new zzt(this));
    } else {
      return this.zze.zzl(this.zza, firebaseUser, innerCredential,
          firebaseUser.getTenantId(), new zzt(this));
    }
  }

  public final Task zza(FirebaseUser firebaseUser) {
    Preconditions.checkNotNull(firebaseUser);
    // The zzi callback is built with both this instance and the user, unlike the zzt callbacks
    // used by the other account methods.
    return this.zze.zze(firebaseUser, new zzi(this, firebaseUser));
  }

  public final Task zzh(MultiFactorAssertion multiFactorAssertion,
      com.google.firebase.auth.internal.zzag session, FirebaseUser firebaseUser) {
    Preconditions.checkNotNull(multiFactorAssertion);
    Preconditions.checkNotNull(session);
    // The assertion is cast to the phone type without the instanceof check made in zzb, and the
    // session's zzd() value must be non-empty.
    return this.zze
        .zzh(this.zza, firebaseUser, (PhoneMultiFactorAssertion) multiFactorAssertion,
            Preconditions.checkNotEmpty(session.zzd()), new zzs(this));
  }

  public final Task zzj(Activity activity,
      FederatedAuthProvider federatedAuthProvider,
      FirebaseUser firebaseUser) {
    Preconditions.checkNotNull(activity);
    Preconditions.checkNotNull(federatedAuthProvider);
    Preconditions.checkNotNull(firebaseUser);
    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
    // zzj and zzk differ only in which provider method starts the flow; when zzm.zzj refuses, both
    // fail with status 17057.
    if (this.zzm.zzj(activity, taskCompletionSource, this, firebaseUser)) {
      this.zzm.zzh(activity.getApplicationContext(), this,
          firebaseUser);
      federatedAuthProvider.zza(activity);
      return taskCompletionSource.getTask();
    }
    return Tasks.forException(zzxc.zza(new Status(17057)));
  }

  public final Task zzk(Activity activity,
      FederatedAuthProvider federatedAuthProvider,
      FirebaseUser firebaseUser) {
    Preconditions.checkNotNull(activity);
    Preconditions.checkNotNull(federatedAuthProvider);
    Preconditions.checkNotNull(firebaseUser);
    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
    if (this.zzm.zzj(activity, taskCompletionSource, this, firebaseUser)) {
      this.zzm.zzh(activity.getApplicationContext(), this,
          firebaseUser);
      federatedAuthProvider.zzb(activity);
      return taskCompletionSource.getTask();
    }
    return Tasks.forException(zzxc.zza(new Status(17057)));
  }

  public final Task zzl(FirebaseUser firebaseUser, String provider) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotEmpty(provider);
    return this.zze
        .zzF(this.zza, firebaseUser, provider, new zzt(this)).continueWithTask(new zzr(this));
  }

  public final Task zzm(FirebaseUser firebaseUser, String email) {
    Preconditions.checkNotEmpty(email);
    Preconditions.checkNotNull(firebaseUser);
    return this.zze
        .zzG(this.zza, firebaseUser, email, new zzt(this));
  }

  public final Task zzn(FirebaseUser firebaseUser, String password) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotEmpty(password);
    return this.zze
        .zzH(this.zza, firebaseUser, password, new zzt(this));
  }

  public final Task zzo(FirebaseUser firebaseUser,
      String phoneNumber) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotEmpty(phoneNumber);
    return this.zze
        .zzI(this.zza, firebaseUser, phoneNumber, new zzt(this));
  }

  public final Task zzp(FirebaseUser firebaseUser,
      PhoneAuthCredential phoneAuthCredential) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(phoneAuthCredential);
    return this.zze
        .zzJ(this.zza, firebaseUser, phoneAuthCredential.zzb(),
            new zzt(this));
  }

  public final Task zzq(FirebaseUser firebaseUser,
      UserProfileChangeRequest userProfileChangeRequest) {
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(userProfileChangeRequest);
    return this.zze
        .zzK(this.zza, firebaseUser, userProfileChangeRequest, new zzt(this));
  }

  public final Task zzr(String email, String token,
      ActionCodeSettings actionCodeSettings) {
    Preconditions.checkNotEmpty(email);
    Preconditions.checkNotEmpty(token);
    // Settings default as in sendPasswordResetEmail, and the language code is applied when set;
    // this request omits the app and tenant id.
    if (actionCodeSettings == null) {
      actionCodeSettings = ActionCodeSettings.zzb();
    }
    String languageCode = this.zzi;
    if (languageCode != null) {
      actionCodeSettings.zzf(languageCode);
    }
    return this.zze.zzL(email, token, actionCodeSettings);
  }

  public final Task zzi(ActionCodeSettings actionCodeSettings,
      String idToken) {
    Preconditions.checkNotEmpty(idToken);
    // Default settings are created only when a language code is set; with no code, a null argument
    // is passed to the client as null.
    if (this.zzi != null) {
      if (actionCodeSettings == null) {
        actionCodeSettings = ActionCodeSettings.zzb();
      }
      actionCodeSettings.zzf(this.zzi);
    }
    return this.zze
        .zzt(this.zza, actionCodeSettings, idToken);
  }

  // Returns the cached token unless it is unusable or a refresh is forced.
  public final Task zzc(FirebaseUser firebaseUser,
      boolean forceRefresh) {
    // A missing user fails with status 17495 instead of throwing.
    if (firebaseUser == null) {
      return Tasks.forException(zzxc.zza(new Status(17495)));
    }
    zzzy token = firebaseUser.zzd();
    // The cached token is returned without a request only when zzj() is true and no refresh is
    // forced; otherwise the token's zzf() value goes to the client, and zzn receives the result.
    if (token.zzj() && !forceRefresh) {
      return Tasks.forResult(zzay.zza(token.zze()));
    }
    return this.zze.zzi(this.zza, firebaseUser,
        token.zzf(), new zzn(this));
  }

  public final Task zzd(FirebaseUser firebaseUser, AuthCredential authCredential) {
    Preconditions.checkNotNull(authCredential);
    Preconditions.checkNotNull(firebaseUser);
    // Unlike zze and zzf, the credential is passed unwrapped by type after zza(), with one client
    // call for every kind.
    return this.zze.zzj(this.zza, firebaseUser, authCredential.zza(), new zzt(this));
  }

  public final Task zzg(FirebaseUser firebaseUser, zzbk callback) {
    Preconditions.checkNotNull(firebaseUser);
    // The callback is supplied by the caller; updateCurrentUser passes a zzu.
    return this.zze.zzs(this.zza, firebaseUser,
        callback);
  }
}
