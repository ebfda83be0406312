package garlatec.me.adventisthlabu.d;

/**
 * What the home screen does for the menu and controls of BaseActivity: reload, font size down and
 * up, and show the hla of a number.
 */
public interface TaskListener {
    void onSync();

    void onFontSizeDecrease();

    void onFontSizeIncrease();

    void onHlaSelected(long hlaNo);
}
