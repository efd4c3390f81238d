/*
 * Checks two custom views used inside screen rows. The banner shows the app-name strip only when a
 * banner of type "1" is present, and hides itself when given null. The bold text view reads its
 * stroke width from layout attributes and applies a new width to its paint when drawn.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.service.iReader.cartoon.bean.Banners;
import com.service.iReader.cartoon.view.BoldTextView;
import com.service.iReader.cartoon.view.CartoonBxBanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The two controls that the screens carry: the titled banner and the bold text view.
 */
public class ControlsTest extends AppHarness {

    /**
     * Builds a minimal banner with only a type and an image URL; the URL needs only to be
     * non-empty.
     */
    private static Banners banner(String type) {
        Banners banner = new Banners();
        banner.type = type;
        banner.img_url = "x";
        return banner;
    }

    @Test
    public void titledBannerShowsTheAppNameOnlyOverTypeOne() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CartoonBxBanner view = new CartoonBxBanner(activity);
        // With one type-"1" banner among others the strip is shown; the next call with only type
        // "0" checks that it is hidden again.
        view.setNewData(Arrays.asList(banner("1"), banner("0")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.app_name_layout).getVisibility());
        assertEquals("iReader", ((TextView) view.findViewById(R.id.view_app_name)).getText().toString());
        view.setNewData(Arrays.asList(banner("0")));
        assertEquals(View.GONE, view.findViewById(R.id.app_name_layout).getVisibility());
        // Null data hides the whole banner view rather than throwing.
        view.setNewData(null);
        assertEquals(View.GONE, view.banner.getVisibility());
    }

    @Test
    public void boldTextViewReadsItsAttributes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The charge-row layout is inflated only because it contains a BoldTextView carrying the
        // attributes under test; with no parent the view is never attached.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_cartoon_bixue, null);
        BoldTextView text = findBold(row);
        // A stroke width of 1.0 is what the layout attributes yield, and the view is not focused.
        assertEquals(1.0f, text.strokeWidth, 0f);
        assertTrue(!text.isFocused());
        text.setStrokeWidth(2f);
        // Drawing into a 1×1 bitmap is enough to make the view copy its stroke width into its
        // paint, which the next assertion reads.
        text.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(2f, text.getPaint().getStrokeWidth(), 0f);
    }

    /**
     * Depth-first search from the given view, returning the first BoldTextView found or null when
     * none exists.
     */
    private static BoldTextView findBold(View view) {
        if (view instanceof BoldTextView) {
            return (BoldTextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                BoldTextView found = findBold(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
