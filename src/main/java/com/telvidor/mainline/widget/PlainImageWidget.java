/*
 * An ImageWidget that adds nothing of its own and behaves exactly like its parent.
 */
package com.telvidor.mainline.widget;

public final class PlainImageWidget extends ImageWidget {
}
