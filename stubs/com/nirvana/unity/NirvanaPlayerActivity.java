// Stand-in for the Unity game's player activity, which the Unity engine provides: a plain Activity.
package com.nirvana.unity;

import android.app.Activity;

public class NirvanaPlayerActivity extends Activity {
}
