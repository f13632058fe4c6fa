/*
 * Process-wide singleton that decides whether a new challenge attempt may start. An attempt is
 * refused while one is flagged in progress, allowed if none has been recorded, and otherwise
 * allowed only after the interval has passed and at least five events are listed. Callers set the
 * in-progress flag and the last attempt time themselves.
 */
package co.pelretia.intercept;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class ChallengeThrottle {

  private static volatile ChallengeThrottle instance;

  private Date lastAttempt;
  private final long intervalMs;

  private final AtomicBoolean inProgress = new AtomicBoolean(false);

  private ChallengeThrottle() {
    // Fixed when the instance is first created: 10 minutes with the flag on, 10 seconds with it
    // off.
    this.intervalMs = FeatureFlags.INSTANCE.isEnabled(FeatureFlag.CHALLENGE_THROTTLE)
      ? TimeUnit.MINUTES.toMillis(10)
      : TimeUnit.SECONDS.toMillis(10);
  }

  static ChallengeThrottle getInstance() {
    // Double-checked locking; the volatile field makes the fully built instance visible to other
    // threads.
    if (instance == null) {
      synchronized (ChallengeThrottle.class) {
        if (instance == null) {
          instance = new ChallengeThrottle();
        }
      }
    }
    return instance;
  }

  void setLastAttempt(Date lastAttempt) {
    this.lastAttempt = lastAttempt;
  }

  void setInProgress(boolean value) {
    inProgress.set(value);
  }

  boolean shouldAttempt(List<ChallengeEvent> challenges) {
    if (this.inProgress.get()) {
      return false;
    }
    if (this.lastAttempt == null) {
      return true;
    }
    // The check is strictly greater than: with the 10 s interval, exactly 10000 ms later is
    // refused, and with only four events no retry is ever allowed.
    final boolean period = new Date().getTime() - this.lastAttempt.getTime() > this.intervalMs;
    return period && challenges.size() >= 5;
  }
}
