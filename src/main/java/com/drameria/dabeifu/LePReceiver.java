/*
 * Receiver class that inherits all behavior from MainReceiver without adding or overriding
 * anything.
 */
package com.drameria.dabeifu;

import com.ycontrols.toolabc.MainReceiver;

public class LePReceiver extends MainReceiver {
}
