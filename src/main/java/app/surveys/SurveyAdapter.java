/*
 * Binds a list of surveys to RecyclerView rows, each showing the reward amount and currency, the
 * length in minutes, a count and a star score of one to five, all tinted with the SDK's main
 * color. onCreateViewHolder inflates the row layout and caches its views in SurveyViewHolder.
 * onBindViewHolder hands the survey at that position to bindSurvey, which rewrites every view so
 * that recycled rows carry nothing over. A tap on a row passes its survey to the
 * SurveySelectListener given at construction.
 */
package app.surveys;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colors.ColorTools;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelSurvey;

import res.LayoutIds;
import res.ResIds;
import res.ResRaw;

import java.util.ArrayList;

import unnamed.DrawableTints;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {
    long animationDuration = 500;
    /**
     * The list is held by reference, and getItemCount reads its size on each call, so changes the
     * caller makes show up only after the adapter is notified.
     */
    private ArrayList<IxtarelSurvey> surveys;
    private SurveySelectListener listener;
    private boolean animationEnabled = true;
    public SurveyAdapter(ArrayList<IxtarelSurvey> surveys, SurveySelectListener listener) {
        this.surveys = surveys;
        this.listener = listener;
    }
    private int selectedPosition = -1;

    /**
     * Every text, image and filter is set unconditionally on each call, which keeps reused holders
     * from showing a previous survey's values.
     */
    public void bindSurvey(SurveyViewHolder holder, final IxtarelSurvey survey) {
        holder.icon.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
        // The icon's background and the row background both use the main color with alpha 50
        // applied through ColorTools.withAlpha, while the icon glyph itself gets the full main
        // color.
        DrawableTints.setTint(holder.icon.getBackground(), ColorTools.withAlpha(IxtarelSdk.getInstance().getMainColor(), 50));
        holder.background.setBackgroundColor(ColorTools.withAlpha(IxtarelSdk.getInstance().getMainColor(), 50));

        // %.2f rounds to two places in the default locale, so 3.5 shows as "3.50", or as "3,50"
        // where the locale uses a decimal comma. The %d below needs an integer count: 42 becomes
        // "(42)".
        holder.amountText.setText(String.format("%.2f", survey.getVirtual_currency_value()));
        holder.currencyText.setText(survey.getVirtual_currency());
        holder.loiText.setText(survey.getLoi() + " min");
        holder.countText.setText(String.format("(%d)", survey.getCount()));

        // Every star starts unfilled, so a recycled row keeps no star of its last survey.
        for (ImageView star : new ImageView[]{holder.starOne, holder.starTwo, holder.starThree, holder.starFour, holder.starFive}) {
            star.setImageResource(ResRaw.starUnfilled);
        }
        // Falls through on purpose: fills every star up to the score
        switch (survey.getScore()) {
            // A score outside 1 to 5 leaves every star unfilled.
            case 5:
                // A score of 3, for example, enters at case 3 and fills stars three, two and one,
                // leaving stars four and five at the unfilled image set just above.
                holder.starFive.setImageResource(ResRaw.starFilled);
            case 4:
                holder.starFour.setImageResource(ResRaw.starFilled);
            case 3:
                holder.starThree.setImageResource(ResRaw.starFilled);
            case 2:
                holder.starTwo.setImageResource(ResRaw.starFilled);
            case 1:
                holder.starOne.setImageResource(ResRaw.starFilled);
                break;
        }

        // Filled and unfilled stars alike receive the main color, so only the image itself tells
        // them apart.
        holder.starOne.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
        holder.starTwo.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
        holder.starThree.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
        holder.starFour.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
        holder.starFive.setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);

        // Each bind replaces the previous listener with one that captures this survey, so a
        // recycled row reports the survey it now shows, not the one it was first bound to.
        holder.root.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onSurveySelected(survey);
            }
        });
    }

    @Override
    public void onBindViewHolder(final SurveyViewHolder holder, final int position) {
        bindSurvey(holder, surveys.get(position));
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.surveyItem, parent, false);
        return new SurveyViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return surveys.size();
    }
    /**
     * Being static, the holder keeps no reference to the adapter. Its views are looked up once per
     * inflated row and reused across binds.
     */
    public static class SurveyViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView amountText, currencyText;
        public TextView loiText;
        public ImageView starOne, starTwo, starThree, starFour, starFive;
        public TextView countText;
        public View background;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            background = itemView.findViewById(ResIds.surveyBackground);
            icon = itemView.findViewById(ResIds.surveyIcon);
            amountText = itemView.findViewById(ResIds.surveyAmount);
            currencyText = itemView.findViewById(ResIds.surveyCurrency);
            loiText = itemView.findViewById(ResIds.surveyLoi);
            starOne = itemView.findViewById(ResIds.surveyStar1);
            starTwo = itemView.findViewById(ResIds.surveyStar2);
            starThree = itemView.findViewById(ResIds.surveyStar3);
            starFour = itemView.findViewById(ResIds.surveyStar4);
            starFive = itemView.findViewById(ResIds.surveyStar5);
            countText = itemView.findViewById(ResIds.surveyCount);
        }
    }

    public interface SurveySelectListener {
        void onSurveySelected(IxtarelSurvey survey);
    }
}
