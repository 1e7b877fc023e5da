/*
 * Serializable item pairing the mdate string with the isonClick flag.
 */
package app.ui;

import java.io.Serializable;

public class ItemData implements Serializable {
	public String mdate;
	public boolean isonClick;
}
