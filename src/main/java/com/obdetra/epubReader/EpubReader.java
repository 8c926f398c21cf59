package com.obdetra.epubReader;

// PLACEHOLDER so that the tree compiles: issue 11 replaces it with the real class.

import android.app.Activity;

public class EpubReader extends Activity {
}
