package app.crypto;

/**
 * Carries a BillingResult; the exception message is taken from that result.
 */
public class VideoResultException extends Exception {
	
	 BillingResult mResult;

     public VideoResultException(BillingResult r) {
         this(r, null);
     }

     /**
      * Builds the BillingResult from a response code and message.
      */
     public VideoResultException(int response, String message) {
         this( new BillingResult(response, message));
     }

     public VideoResultException(BillingResult r, Exception cause) {
         super(r.getMessage(), cause);
         mResult = r;
     }

     public VideoResultException(int response, String message, Exception cause) {
         this( new BillingResult(response, message), cause);
     }

     public BillingResult getResult() { return mResult; }
	
}
