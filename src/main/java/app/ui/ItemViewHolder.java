/*
 * Holds view references for one item: a button, a container and two images.
 */
package app.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ItemViewHolder {

	public Button actionButton;

	public LinearLayout container;
	public ImageView icon;
	public ImageView thumbnail;

}
