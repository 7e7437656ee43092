// Stand-in for SDL's Java activity (the engine, with the game's native code), which is not
// rebuilt here: a plain Activity that adds nothing.
package org.libsdl.app;

import android.app.Activity;

public class SDLActivity extends Activity {
}
