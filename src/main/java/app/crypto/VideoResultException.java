package app.crypto;

/**
 * Carries an OperationResult; the exception message is taken from that result.
 */
public class VideoResultException extends Exception {
	
	 OperationResult mResult;

     public VideoResultException(OperationResult r) {
         this(r, null);
     }

     /**
      * Builds the OperationResult from a response code and message.
      */
     public VideoResultException(int response, String message) {
         this( new OperationResult(response, message));
     }

     public VideoResultException(OperationResult r, Exception cause) {
         super(r.getMessage(), cause);
         mResult = r;
     }

     public VideoResultException(int response, String message, Exception cause) {
         this( new OperationResult(response, message), cause);
     }

     public OperationResult getResult() { return mResult; }
	
}
