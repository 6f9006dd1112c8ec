// Stand-in for the Mintegral SDK (not vendor code): a type only.
package com.mintegral.msdk.out;

public class Frame {
}
