/**
 * A screen that a form hands the display back to when the form is done.
 */
interface ScreenListener {
	void show();
}
