/*
 * Adapts a single SessionDelegate into the parent's separate started and ended delegates. The
 * delegate is always handed this LegacySession, never the controller instance the parent reports.
 * Commands are passed unchanged to sendHostCommand.
 */
package app.ble.gatt;

/**
 * Deprecated wrapper that forwards to SessionController, using a code-based AuthContext.
 */
@Deprecated
public final class LegacySession extends SessionController {
   @Deprecated
   public LegacySession(Device device) {
      super(device);
   }

   @Deprecated
   public void sendCommand(byte[] payload, CompletionListener2 completion) {
      this.sendHostCommand(payload, completion);
   }

   @Deprecated
   public void setSessionDelegate(LegacySession.SessionDelegate delegate) {
      // Both lambdas capture the given delegate, so passing null installs wrappers that do nothing
      // rather than clearing the parent's delegates.
      this.setSessionStartedDelegate((sessionController) -> this.notifySessionStarted(delegate, sessionController));
      this.setSessionEndedDelegate((controller, error) -> this.notifySessionEnded(delegate, controller, error));
   }

   @Deprecated
   public void startSession(String accessKey) {
      // The access key goes straight to AuthContext.forCode with no check here.
      this.start(AuthContext.forCode(accessKey));
   }

   private void notifySessionStarted(LegacySession.SessionDelegate delegate, SessionController controller) {
      if(delegate != null) {
         delegate.onSessionStarted(this);
      }

   }

   private void notifySessionEnded(LegacySession.SessionDelegate delegate, SessionController controller, ApiResult error) {
      if(delegate != null) {
         delegate.onSessionEnded(this, error);
      }

   }

   @Deprecated
   public interface SessionDelegate {
      @Deprecated
      void onSessionStarted(LegacySession session);

      @Deprecated
      void onSessionEnded(LegacySession session, ApiResult error);
   }
}
