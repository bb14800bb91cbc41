// Stand-in for the ad SDK's icon-click callback, under the name the app's IconClickListener extends.
package app.crypto;

public interface IconClickCallback {
    void onIconClick();
}
