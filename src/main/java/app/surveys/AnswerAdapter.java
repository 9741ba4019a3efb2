/*
 * Shows a fixed array of answer options as RecyclerView rows and keeps at most one of them
 * selected after a tap. A tap on a row reaches the holder's onClick, which clears every option's
 * flag, sets the tapped one, and calls notifyDataSetChanged so that onBindViewHolder repaints all
 * rows from the flags. The listener, when set, hears of the tap afterwards. Selection lives in the
 * SurveyOption objects, not in the views, so getSelectedOption reads it straight from them.
 */
package app.surveys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.IxtarelSdk;

import reporting.ErrorReporter;
import res.LayoutIds;
import res.ResColors;
import res.ResIds;

/**
 * A RecyclerView Adapter for answer options.
 */
public class AnswerAdapter
        extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

    private final Context context;
    /**
     * Holds the array the caller passed in, not a copy, so selection changes made here are visible
     * through the caller's own references.
     */
    private SurveyOption[] options;
    private LayoutInflater inflater;
    private OnAnswerClickListener listener;

    public AnswerAdapter(Context context,  SurveyOption[] options) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = options;
    }

    private void clearSelection() {
        for (SurveyOption option: options) {
            option.setSelected(false);
        }
    }

    SurveyOption getOption(int i) {
        return options[i];
    }

    /**
     * Returns the first option flagged as selected, or null when none is flagged, for example
     * before the first tap.
     */
    public SurveyOption getSelectedOption() {
        for (SurveyOption opt : options) {
            if (opt.isSelected())
                return opt;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        try {
            SurveyOption currentOption = options[position];

            holder.label.setText(currentOption.getText());
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, currentOption.getIcon()));
            // Selected rows get a white background and an icon tinted with the SDK's main color.
            // Other rows take both colors from resources. Both branches set both properties, so a
            // recycled row never keeps its previous look.
            if(currentOption.isSelected()) {
                holder.background.setBackgroundColor(Color.WHITE);
                holder.icon.getDrawable().setColorFilter(IxtarelSdk.getInstance().getMainColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.background.setBackgroundColor(ContextCompat.getColor(this.context, ResColors.answerUnselectedBackground));
                holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(this.context, ResColors.answerUnselectedIcon), PorterDuff.Mode.SRC_ATOP);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent,
                                        int viewType) {
        View mItemView = inflater.inflate(
                LayoutIds.answerItem, parent, false);
        return new AnswerViewHolder(mItemView);
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    public interface OnAnswerClickListener {
        public void onItemClick(View v, int position);

    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View background;
        ImageView icon;
        TextView label;

        AnswerViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(ResIds.answerBackground);
            icon = itemView.findViewById(ResIds.answerIcon);
            label = itemView.findViewById(ResIds.answerLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Clearing first makes the tap exclusive: with options A, B and C and B selected,
                // tapping C leaves only C flagged.
                clearSelection();

                // A holder with no adapter position gives -1 here, so the array access throws
                // after the selection has already been cleared, and the catch below reports it
                // before any listener call.
                SurveyOption mSurveyOption = getOption(this.getAdapterPosition());
                if (mSurveyOption != null) {
                    mSurveyOption.setSelected(true);
                }

                // A full refresh is needed because the previously selected row, wherever it is in
                // the list, must be repainted as unselected.
                notifyDataSetChanged();

                if (AnswerAdapter.this.listener != null) {
                    AnswerAdapter.this.listener.onItemClick(view, this.getAdapterPosition());
                }
            }
            catch (Exception e) {
                ErrorReporter.report("SurveysQuestionAnswersAdapter", "onClick", e);
            }
        }
    }
}
