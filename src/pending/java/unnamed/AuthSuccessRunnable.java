/*
 * Delivers an AuthResult to the authentication listener held in the owner's state when run.
 */
package unnamed;

public final class AuthSuccessRunnable implements Runnable {
    public final DefaultAuthOwner owner;
    public final AuthResult result;

    public AuthSuccessRunnable(DefaultAuthOwner owner, AuthResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        AuthState state = this.owner.state;
        AuthAuthenticator.Listener listener = state.callback;
        // Without a callback, a DefaultAuthListener is created and stored on the state, so later
        // runs reuse it instead of making another.
        if (listener == null) {
            listener = new DefaultAuthListener();
            state.callback = listener;
        }
        listener.onAuthenticationSucceeded(result);
    }
}
