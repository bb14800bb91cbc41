package app.crypto;

/**
 * Holds the listener told about paint changes and tells it, selection first.
 */
public class HistoryNotifier {

    public interface Callback {
        void onSelectionChanged();

        void onColorsChanged();
    }

    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onSelectionChanged();
            listener.onColorsChanged();
        }
    }
}
