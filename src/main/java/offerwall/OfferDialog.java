/*
 * Shows one offer in a full-screen dialog that can't be cancelled, and opens the offer's link when
 * its button is tapped. onCreate runs setupViews, which sets the layout and window, looks up the
 * views and wires the clicks, and then bindOffer, which fills those views from the offer. That
 * order is required, because bindOffer uses the fields setupViews assigns. The SDK's main color
 * styles both stages, and applyViewStyle defers sizing the bars until after layout. The Activity
 * passed in is used both as the dialog's context and to launch the link.
 */
package offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelOffer;

import ge.ResIds;
import ge.LayoutIds;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import unnamed.DrawableTints;

import logging.Logger;

public class OfferDialog extends Dialog {

    private final Activity activity;
    private final IxtarelOffer offer;

    private View closeButton;
    private TextView rewardText;
    private ImageView offerImage;
    private TextView titleText;
    private TextView conversionText;
    private TextView descriptionText;
    private TextView currencyText;
    private View offerButton;
    private ImageView iconView;

    public OfferDialog(IxtarelOffer offer, Activity activity) {
        super(activity);
        this.offer = offer;
        this.activity = activity;
    }

    // Sizes the two bars beside the conversion text to its height once it has been laid out.
    private void applyViewStyle() {
        try {
            // post queues the work on the view's message queue, so it runs after the pending
            // layout pass, when getHeight returns the laid-out height rather than 0.
            conversionText.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            View bar1 = findViewById(ResIds.conversionBar);
                            View bar2 = findViewById(ResIds.conversionBarShade);

                            ViewGroup.LayoutParams params1 = bar1.getLayoutParams();
                            ViewGroup.LayoutParams params2 = bar2.getLayoutParams();

                            // Both bars copy the text height, so if the conversion text lays out
                            // at 120 px, both bars become 120 px tall.
                            params1.height = conversionText.getHeight();
                            params2.height = conversionText.getHeight();

                            bar1.setLayoutParams(params1);
                            bar1.setBackgroundColor(
                                    IxtarelSdk.getInstance().getMainColor());

                            bar2.setLayoutParams(params2);
                            // The shade bar uses the same main color, with the whole view drawn at
                            // 5% opacity.
                            bar2.setAlpha(0.05f);
                            bar2.setBackgroundColor(
                                    IxtarelSdk.getInstance().getMainColor());
                        }
                    });
        } catch (Exception e) {
            Logger.error("applyViewStyle error");
        }
    }

    private void setupViews() {
        // Android requires requestWindowFeature to be called before setContentView, so these two
        // calls can't swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.offerDialog);
        // The window is stretched to full screen with a transparent background, so only what the
        // layout itself draws is visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps don't dismiss the dialog; only the close button or a successful
        // link launch does.
        setCancelable(false);

        rewardText = findViewById(ResIds.rewardText);
        closeButton = findViewById(ResIds.closeButton);
        offerImage = findViewById(ResIds.offerImage);
        titleText = findViewById(ResIds.titleText);
        conversionText = findViewById(ResIds.conversionText);
        descriptionText = findViewById(ResIds.descriptionText);
        currencyText = findViewById(ResIds.currencyText);
        offerButton = findViewById(ResIds.offerButton);
        iconView = findViewById(ResIds.rewardIcon);

        // The reward text and the reward icon drawable both take the SDK's main color.
        rewardText.setTextColor(IxtarelSdk.getInstance().getMainColor());
        DrawableTints.setTint(iconView.getDrawable(), IxtarelSdk.getInstance().getMainColor());

        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        offerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = offer.getOffer_url();
                        // The user id is only appended when one is set.
                        if (!TextUtils.isEmpty(IxtarelSdk.getInstance().getUserId())) {
                            // The parameters are joined with &, so they extend a query string the
                            // offer URL already carries; for a URL ending in ?id=5 and user id u7,
                            // the result ends in ?id=5&subId2=u7&og=sdk-offerwall.
                            url = url.concat("&subId2=" + IxtarelSdk.getInstance().getUserId());
                        }
                        url = url.concat("&og=sdk-offerwall");

                        intent.setData(Uri.parse(url));
                        // The dialog is dismissed only after startActivity returns.
                        try {
                            // The link is started from the Activity given at construction.
                            activity.startActivity(intent);
                            dismiss();
                        } catch (ActivityNotFoundException e) {
                            // no app opens the link: the dialog stays open
                        }
                    }
                });
    }

    private void bindOffer() {
        // The dialog's image uses the same rounding as the list rows but is scaled to 256 by 256.
        Picasso.get().load(offer.getImg_url())
                .transform(new RoundedCornersTransformation(4, 0))
                .resize(256, 256)
                .centerCrop()
                .into(offerImage);

        // A value of 50.0 with currency gems shows as + 50 gems here and as 50 gems in the
        // currency text.
        rewardText.setText(String.format("+ %.0f %s", offer.getVirtual_currency_value(), offer.getVirtual_currency()));
        currencyText.setText(String.format("%.0f %s", offer.getVirtual_currency_value(), offer.getVirtual_currency()));
        titleText.setText(offer.getTitle());

        conversionText.setText(offer.getConversion_point());
        descriptionText.setText(offer.getDescription());

        // Runs after the conversion text is set, so the posted runnable measures the height of the
        // new text.
        applyViewStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before the offer is bound into them, so setupViews runs before
        // bindOffer.
        super.onCreate(savedInstanceState);
        setupViews();
        bindOffer();
    }
}
