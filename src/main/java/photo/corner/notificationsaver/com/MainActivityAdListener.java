package photo.corner.notificationsaver.com;

/**
 * Holds the MainActivity it was created for, though nothing here reads it; a() only defers to
 * super.
 */
class MainActivityAdListener extends com.google.android.gms.ads.l_2.a_2 {
    final MainActivity activity;

    MainActivityAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a() {
        super.a();
    }
}
