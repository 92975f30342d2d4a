/*
 * A ListView adapter for MedicineSecondEntity rows. Each row shows the medicine's name, its
 * advantages and inferiorities as comma-joined text, two level icons and matching advantage and
 * disadvantage icons chosen by its buying-advice level. Recycled rows return their holder from the
 * view tag. Every cached view is set or hidden on each bind, so no row keeps state from the entry
 * it showed before. setMedicines replaces the list and redraws only for a non-null argument.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.MedicineSecondEntity;

import java.util.List;

/**
 *
 * @Description: 二级页中间列表
 */
public class MedicineSecondAdapter extends BaseAdapter {

    private Context context;
    private List<MedicineSecondEntity> medicines;

    public MedicineSecondAdapter(Context context, List<MedicineSecondEntity> medicines) {
        this.context = context;
        this.medicines = medicines;
    }

    public void setMedicines(List<MedicineSecondEntity> medicines) {
        if (medicines != null) {
            this.medicines = medicines;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Relies on a non-null list from the constructor; setMedicines ignores null.
        return medicines.size();
    }

    @Override
    public Object getItem(int i) {
        return medicines.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MedicineSecondViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, which is why InflateParams is suppressed.
            view = LayoutInflater.from(context).inflate(R.layout.medicine_second_list_item, null);
            viewHolder = new MedicineSecondViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.levelIcon = (ImageView) view.findViewById(R.id.iv_level);
            viewHolder.levelLineIcon = (ImageView) view.findViewById(R.id.iv_level_line);
            viewHolder.advantageIcon = (ImageView) view.findViewById(R.id.iv_advantage_level);
            viewHolder.disadvantageIcon = (ImageView) view.findViewById(R.id.iv_disadvantage_level);
            viewHolder.advantageView = (TextView) view.findViewById(R.id.tv_advantage_text);
            viewHolder.inferiorityView = (TextView) view.findViewById(R.id.tv_disadvantage_text);
            viewHolder.advantageContainer = (LinearLayout) view.findViewById(R.id.ll_advantage_container);
            viewHolder.disadvantageContainer = (LinearLayout) view.findViewById(R.id.ll_disadvantage_container);
            // The divider is kept as a plain View because only its visibility changes.
            viewHolder.dividerView = view.findViewById(R.id.view_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MedicineSecondViewHolder) view.getTag();
        }
        // The entity is read after the holder is ready, so new and recycled rows bind the same
        // way.
        MedicineSecondEntity medicine = medicines.get(i);
        viewHolder.nameView.setText(medicine.getName());
        List<String> advantages = medicine.getAdvantage();
        // Items are joined, each followed by a full-width comma, and then the trailing comma is
        // cut off. For example, items A and B first build "A，B，" and then become "A，B".
        String advantageText = "";
        // A null or empty list hides the whole advantage container rather than showing empty text.
        if (advantages != null && advantages.size() > 0) {
            viewHolder.advantageContainer.setVisibility(View.VISIBLE);
            for (int j = 0; j < advantages.size(); j ++) {
                advantageText += advantages.get(j) + "，";
            }
            // Once at least one item has been added, the text always ends in the comma. Removing
            // the last character therefore removes exactly that comma.
            if (!TextUtils.isEmpty(advantageText)) {
                advantageText = advantageText.substring(0, advantageText.length() - 1);
            }
            viewHolder.advantageView.setText(advantageText);
        } else {
            viewHolder.advantageContainer.setVisibility(View.GONE);
        }
        // Inferiorities follow the same joining and hiding rules as advantages, using their own
        // container and text view.
        List<String> disadvantages = medicine.getInferiority();
        String inferiorityText = "";
        if (disadvantages != null && disadvantages.size() > 0) {
            viewHolder.disadvantageContainer.setVisibility(View.VISIBLE);
            for (int j = 0; j < disadvantages.size(); j ++) {
                inferiorityText += disadvantages.get(j) + "，";
            }
            if (!TextUtils.isEmpty(inferiorityText)) {
                inferiorityText = inferiorityText.substring(0, inferiorityText.length() - 1);
            }
            viewHolder.inferiorityView.setText(inferiorityText);
        } else {
            viewHolder.disadvantageContainer.setVisibility(View.GONE);
        }

        // Only buyingAdvice values from 1 to 5 set the icons. Any other value clears all four, so
        // the default cases are never reached.
        if (medicine.getBuyingAdvice() > 0 && medicine.getBuyingAdvice() <= 5) {
            // This switch picks the level icon and its line image. For example, a value of 3 sets
            // level3 and level_line3.
            switch (medicine.getBuyingAdvice()) {
                case 1:
                    viewHolder.levelIcon.setImageResource(R.drawable.icons_medicine_second_level1);
                    viewHolder.levelLineIcon.setImageResource(R.drawable.icons_medicine_second_level_line1);
                    break;
                case 2:
                    viewHolder.levelIcon.setImageResource(R.drawable.icons_medicine_second_level2);
                    viewHolder.levelLineIcon.setImageResource(R.drawable.icons_medicine_second_level_line2);
                    break;
                case 3:
                    viewHolder.levelIcon.setImageResource(R.drawable.icons_medicine_second_level3);
                    viewHolder.levelLineIcon.setImageResource(R.drawable.icons_medicine_second_level_line3);
                    break;
                case 4:
                    viewHolder.levelIcon.setImageResource(R.drawable.icons_medicine_second_level4);
                    viewHolder.levelLineIcon.setImageResource(R.drawable.icons_medicine_second_level_line4);
                    break;
                case 5:
                    viewHolder.levelIcon.setImageResource(R.drawable.icons_medicine_second_level5);
                    viewHolder.levelLineIcon.setImageResource(R.drawable.icons_medicine_second_level_line5);
                    break;
                default:
                    break;
            }
            // This switch uses the same value for the advantage and disadvantage icons, so a value
            // of 3 also gives advantage_level3 and disadvantage_level3. The two switches always
            // change together.
            switch (medicine.getBuyingAdvice()) {
                case 1:
                    viewHolder.advantageIcon.setImageResource(R.drawable.icons_advantage_level1);
                    viewHolder.disadvantageIcon.setImageResource(R.drawable.icons_disadvantage_level1);
                    break;
                case 2:
                    viewHolder.advantageIcon.setImageResource(R.drawable.icons_advantage_level2);
                    viewHolder.disadvantageIcon.setImageResource(R.drawable.icons_disadvantage_level2);
                    break;
                case 3:
                    viewHolder.advantageIcon.setImageResource(R.drawable.icons_advantage_level3);
                    viewHolder.disadvantageIcon.setImageResource(R.drawable.icons_disadvantage_level3);
                    break;
                case 4:
                    viewHolder.advantageIcon.setImageResource(R.drawable.icons_advantage_level4);
                    viewHolder.disadvantageIcon.setImageResource(R.drawable.icons_disadvantage_level4);
                    break;
                case 5:
                    viewHolder.advantageIcon.setImageResource(R.drawable.icons_advantage_level5);
                    viewHolder.disadvantageIcon.setImageResource(R.drawable.icons_disadvantage_level5);
                    break;
                default:
                    break;
            }
        } else {
            // Clearing the images keeps a recycled row from showing the level icons of the entry
            // it displayed before.
            viewHolder.levelIcon.setImageDrawable(null);
            viewHolder.levelLineIcon.setImageDrawable(null);
            viewHolder.advantageIcon.setImageDrawable(null);
            viewHolder.disadvantageIcon.setImageDrawable(null);
        }

        // Only the last row hides its divider. Other rows show it.
        if (i == medicines.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Caches the row's views. The two containers let a whole advantage or disadvantage block be
     * hidden at once.
     */
    private class MedicineSecondViewHolder {
        TextView nameView, advantageView, inferiorityView;
        ImageView levelIcon, levelLineIcon, advantageIcon, disadvantageIcon;
        LinearLayout advantageContainer, disadvantageContainer;
        View dividerView;
    }
}
