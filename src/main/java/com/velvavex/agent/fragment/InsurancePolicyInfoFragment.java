/*
 * Shows the application details of one policy, which arrives as a serialized argument. When the
 * policy's showType is 1, the details are fetched from the server and shown as holder, insured and
 * beneficiary sections. When it is 2, delimited question and answer strings stored on the policy
 * are parsed into text lines and up to three pictures. Both paths inflate their layout into the
 * same FrameLayout. onResume sets the host activity's title, so the host must be a
 * BaseFragmentActivity.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.entity.BeneficiaryEntity;
import com.velvavex.agent.entity.HolderEntity;
import com.velvavex.agent.entity.InsuranceInfoEntity;
import com.velvavex.agent.entity.InsuredEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UrlUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 投保信息
 */
public class InsurancePolicyInfoFragment extends BaseFragment {
    /**
     * Kept so initInsuranceView can look up the container after onCreateView has inflated it.
     */
    private View rootView;
    /**
     * Both display paths inflate into this and attach to it; it is distinct from the container
     * parameter of onCreateView.
     */
    private FrameLayout container;

    private PolicyEntity policyEntity;

    /**
     * Questions are separated by "#A#" and answers by "#B#", and they are paired by index. Each
     * question looks like "key###label", and the first question starting with "pic" marks the
     * answer that holds comma-separated image paths. Example: questions
     * "1###Age#A#pic###Photo#A#3###Job" and answers "30#B#/a.jpg,/b.jpg#B#Teacher" give
     * picturePosition 1, the lines "Age：30" and "Job：Teacher", and two images.
     */
    private void showNonStandardInfo() {
        // If either string is empty the section is left blank.
        if (TextUtils.isEmpty(policyEntity.getBuyQues())
                || TextUtils.isEmpty(policyEntity.getBuyAnswer()))
            return;

        String[] questionArray = policyEntity.getBuyQues().split("#A#");
        String[] answerArray = policyEntity.getBuyAnswer().split("#B#");

        int picturePosition = 0;
        // Stops at the first question starting with "pic"; when none does, picturePosition ends
        // equal to the array length, which is what makes hasPicture false.
        for (; picturePosition < questionArray.length; picturePosition++) {
            String ques = questionArray[picturePosition];
            if (ques.startsWith("pic")) {
                break;
            }
        }
        boolean hasPicture = picturePosition != questionArray.length ? true
                : false;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With a non-null root, inflate attaches the layout and returns that root, so v is the
        // container and the lookups below search inside it.
        View v = inflater.inflate(R.layout.policy_non_standard_insurance_info_layout,
                container);

        LinearLayout questionContainer = (LinearLayout) v
                .findViewById(R.id.ll_configurable_answer_container);
        TextView questionTextView;
        // A single params object, with margins in pixels, is shared by every answer line.
        LinearLayout.LayoutParams questionTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        questionTextViewParams.setMargins(0, 8, 0, 0);
        // Iterates over answers, not questions, so an answer with no matching question, or with a
        // question lacking "###", is shown without a label.
        for (int i = 0; i < answerArray.length; i++) {
            if (hasPicture && picturePosition == i)
                continue;
            String question = "";
            if (i < questionArray.length) {
                String[] questionAndIndex = questionArray[i].split("###");
                // Only the part after the first "###" is used; "a###b###c" gives the label "b".
                if (questionAndIndex.length > 1)
                    question = questionAndIndex[1] + "：";
            }
            String answer = answerArray[i];
            questionTextView = new TextView(getActivity());
            questionTextView.setText(question + answer);
            questionTextView.setTextSize(14);
            questionTextView.setTextColor(getActivity().getResources().getColor(
                    R.color.txt_gray16));
            questionTextView.setLayoutParams(questionTextViewParams);
            questionContainer.addView(questionTextView);

        }

        // The picture slot must also exist among the answers; otherwise no images are shown.
        if (hasPicture && picturePosition < answerArray.length) {
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icons_padding_list)
                    .showImageForEmptyUri(R.drawable.icons_padding_list)
                    .showImageOnFail(R.drawable.icons_padding_list)
                    .cacheInMemory(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            String[] pictures = answerArray[picturePosition].split(",");
            if (pictures.length > 0) {
                v.findViewById(R.id.ll_configurable_picture_container).setVisibility(
                        View.VISIBLE);
                ImageView picture = (ImageView) v
                        .findViewById(R.id.iv_configurable_picture1);
                picture.setVisibility(View.VISIBLE);
                String pictuerUrl = pictures[0];
                if (!pictuerUrl.startsWith("http")) {
                    pictuerUrl = "file://" + pictuerUrl;
                }
                pictuerUrl = UrlUtil.ensureHttps(pictuerUrl);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pictuerUrl, picture, options);
            }
            // At most three images are shown; any further entries in the list are ignored.
            if (pictures.length > 1) {
                v.findViewById(R.id.ll_configurable_picture_container).setVisibility(
                        View.VISIBLE);
                ImageView picture = (ImageView) v
                        .findViewById(R.id.iv_configurable_picture2);
                picture.setVisibility(View.VISIBLE);
                String pictuerUrl = pictures[1];
                if (!pictuerUrl.startsWith("http")) {
                    pictuerUrl = "file://" + pictuerUrl;
                }
                pictuerUrl = UrlUtil.ensureHttps(pictuerUrl);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pictuerUrl, picture, options);
            }
            if (pictures.length > 2) {
                v.findViewById(R.id.ll_configurable_picture_container).setVisibility(
                        View.VISIBLE);
                ImageView picture = (ImageView) v
                        .findViewById(R.id.iv_configurable_picture3);
                picture.setVisibility(View.VISIBLE);
                String pictuerUrl = pictures[2];
                if (!pictuerUrl.startsWith("http")) {
                    pictuerUrl = "file://" + pictuerUrl;
                }
                pictuerUrl = UrlUtil.ensureHttps(pictuerUrl);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pictuerUrl, picture, options);
            }

        }
    }

    /**
     * 展示“标准产品”的投保信息
     */
    @SuppressLint("InflateParams")
    private void showStandardInfo(InsuranceInfoEntity insuranceInfo) {
        // 投保人信息
        HolderEntity holder = insuranceInfo.getHolder();
        // Fills the standard layout from the server result: holder fields, one inflated row per
        // insured, and either beneficiary text lines or an explanation when there are none.
        List<InsuredEntity> insuredList = insuranceInfo.getInsureds();
        List<BeneficiaryEntity> beneficiaryList = insuranceInfo.getBeneficiaries();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Attaches to the container, as in showNonStandardInfo, so v is the container itself.
        View v = inflater.inflate(R.layout.policy_standard_insurance_info_layout,
                container);

        // 投保人信息
        if (holder != null) {
            ((TextView) v.findViewById(R.id.tv_policy_holder_name)).setText("姓名："
                    + holder.getName());
            ((TextView) v.findViewById(R.id.tv_policy_holder_id)).setText("身份证："
                    + holder.getIdentityCard());
            TextView tvHolderName = (TextView) v.findViewById(R.id.tv_policy_holder_phone);
            // The phone row stays hidden unless the value is non-null and non-empty; the other
            // holder fields are always written.
            if (holder.getPhone() != null && !"".equals(holder.getPhone())) {
                tvHolderName.setText("电话：" + holder.getPhone());
                tvHolderName.setVisibility(View.VISIBLE);
            }
            ((TextView) v.findViewById(R.id.tv_policy_holder_gender)).setText("性别："
                    + holder.getGenderStr());
        }

        // 若存在被保人，则展示
        if (insuredList != null) {
            LinearLayout insuredContainer = (LinearLayout) v
                    .findViewById(R.id.ll_insured_container);
            for (InsuredEntity insured : insuredList) {
                inflater = LayoutInflater.from(getActivity());
                // Inflated without a parent so each row can be filled in and then added to the
                // insured container.
                View rl = inflater.inflate(
                        R.layout.policy_standard_insurance_info_insured_layout,
                        null);
                ((TextView) rl.findViewById(R.id.tv_insured_rel)).setText("与投保人关系："
                        + insured.getRelationshipStr());
                ((TextView) rl.findViewById(R.id.tv_insured_id)).setText("身份证："
                        + insured.getIdentityCard());
                String name = insured.getName();
                // The name field can hold "name#school#grade": "A#B#C" shows all three rows, while
                // plain "A" shows only the name and leaves school and grade hidden.
                String[] nameNSchoolNGrade = name.split("#");
                ((TextView) rl.findViewById(R.id.tv_insured_name)).setText("姓名："
                        + nameNSchoolNGrade[0]);
                if (nameNSchoolNGrade.length > 1) {
                    TextView tvSchool = (TextView) rl.findViewById(R.id.tv_insured_school);
                    tvSchool.setText("学校：" + nameNSchoolNGrade[1]);
                    tvSchool.setVisibility(View.VISIBLE);

                }
                if (nameNSchoolNGrade.length > 2) {
                    TextView tvGrade = ((TextView) rl.findViewById(R.id.tv_insured_class));
                    tvGrade.setText("班级：" + nameNSchoolNGrade[2]);
                    tvGrade.setVisibility(View.VISIBLE);
                }
                TextView tvInsured = (TextView) rl.findViewById(R.id.tv_insured_phone);
                if (insured.getPhone() != null && !"".equals(insured.getPhone())) {
                    tvInsured.setText("电话：" + insured.getPhone());
                    tvInsured.setVisibility(View.VISIBLE);
                }
                ((TextView) rl.findViewById(R.id.tv_insured_gender)).setText("性别："
                        + insured.getGenderStr());
                insuredContainer.addView(rl);
            }
        }
        // 若存在受益人，则展示
        if (beneficiaryList != null && beneficiaryList.size() != 0) {
            LinearLayout beneficiaryContainer = (LinearLayout) v
                    .findViewById(R.id.ll_beneficiary_container);
            LinearLayout.LayoutParams beneficiaryTxtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            beneficiaryTxtParams.setMargins(0, 8, 0, 0);
            for (BeneficiaryEntity beneficiary : beneficiaryList) {
                TextView tvBeneficiary = new TextView(getActivity());
                // E.g. benefit 50 is rendered as "收益比例:50%", with blank lines between the three
                // fields.
                tvBeneficiary.setText(String.format("姓名:%s\n\n收益比例:%s\n\n身份证号:%s",
                        beneficiary.getName(), beneficiary.getBenefit() + "%", beneficiary.getIdentityCard()));
                tvBeneficiary.setTextSize(14);
                tvBeneficiary
                        .setTextColor(0xff626262);
                tvBeneficiary.setLayoutParams(beneficiaryTxtParams);
                beneficiaryContainer.addView(tvBeneficiary);
            }
            beneficiaryContainer.setVisibility(View.VISIBLE);
        } else {
            // 若不存在受益人，则展示说明文字
            TextView tvExplain = (TextView) v.findViewById(R.id.tv_beneficiary_explain);
            tvExplain.setText(Html.fromHtml(getResources().getString(
                    R.string.beneficiary_explain)));
            tvExplain.setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.tv_beneficiary_tag)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Fragment，并展示投保信息
     */
    private void initInsuranceView() {
        // Looked up before branching because both paths render into it; a showType other than 1 or
        // 2 leaves it empty.
        container = (FrameLayout) rootView.findViewById(R.id.fl_insurance_info_container);
        // 展示标准产品的投保信息
        if (policyEntity.getShowType() == 1) {
            // 向服务器获取投保信息
            loadInsuranceInfo();
        } else if (policyEntity.getShowType() == 2) {// 非标准产品
            showNonStandardInfo();
        }
    }

    /**
     * 加载标准产品的投保信息
     */
    private void loadInsuranceInfo() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        showProgressDialog("正在加载投保信息...");
        ResponseCallback<SimpleJsonEntity<InsuranceInfoEntity>> callback = new ResponseCallback<SimpleJsonEntity<InsuranceInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
                dismissProgressDialog();
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<InsuranceInfoEntity> response) {
                dismissProgressDialog();
                // Checked after dismissing, because rendering needs the activity for inflating and
                // resources.
                if (getActivity() == null) {
                    return;
                }
                // A null body, a status other than 1 and a missing result all lead to the same
                // retry message.
                if (response == null
                        || response.getStatus() != 1
                        || response.getResult() == null) {
                    showToast("加载失败，请稍后重试");
                    return;
                }

                // 展示标准产品测信息
                showStandardInfo(response.getResult());

            }
        };
        AgentApi.getInsuranceInfo(policyEntity.getPolicyId(), callback);
    }

    /**
     * The entity travels as a Serializable argument, so it is restored together with the fragment.
     */
    public static InsurancePolicyInfoFragment newInstance(PolicyEntity entity) {
        InsurancePolicyInfoFragment f = new InsurancePolicyInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("policyEntity", entity);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_insurance_info, container, false);
        // If the argument is missing, the fragment shows only the bare layout.
        policyEntity = (PolicyEntity) getArguments().getSerializable("policyEntity");

        // 初始化数据
        if (policyEntity != null) {
            initInsuranceView();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host, so this fragment must be placed in a BaseFragmentActivity; the title is
        // set on every resume.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setTitleText("投保信息");
    }
}
