package app.crypto;

/**
 * Carries a BillingResult; the exception message is taken from that result.
 */
public class BillingException extends Exception {
	
	 BillingResult mResult;

     public BillingException(BillingResult r) {
         this(r, null);
     }

     /**
      * Builds the BillingResult from a response code and message.
      */
     public BillingException(int response, String message) {
         this( new BillingResult(response, message));
     }

     public BillingException(BillingResult r, Exception cause) {
         super(r.getMessage(), cause);
         mResult = r;
     }

     public BillingException(int response, String message, Exception cause) {
         this( new BillingResult(response, message), cause);
     }

     public BillingResult getResult() { return mResult; }
	
}
