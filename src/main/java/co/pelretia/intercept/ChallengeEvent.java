package co.pelretia.intercept;

/**
 * One challenge met; ChallengeThrottle counts them.
 */
public final class ChallengeEvent {
}
