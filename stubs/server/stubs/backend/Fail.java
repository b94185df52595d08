// Stands in for the app's backend: an app-level refusal, answered as HTTP 200 with
// {"status": <status>, "message": <message>}.
package stubs.backend;

final class Fail extends RuntimeException {

    final int status;

    Fail(int status, String message) {
        super(message);
        this.status = status;
    }
}
