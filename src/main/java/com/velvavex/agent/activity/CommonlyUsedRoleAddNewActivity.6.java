/*
 * Builds the add-role form: initViews binds every view, registers this activity as the click
 * handler for option rows, toggles and card rows, and attaches TextWatchers to the inputs. Most
 * watchers hide an inline error row once their input is non-empty or passes a StringValidator
 * check, and never show it again. The watchers on the eleven certificate number fields also fill
 * the shared birth date and gender controls through IdCardUtil when that field's type code is 1
 * and its text is exactly 18 characters. The type codes live in cert1TypeCode and cardSlot1
 * through cardSlot10, which all start at -1. The name watcher copies the typed name into
 * addressEdit.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringValidator;
import com.velvavex.agent.view.DecimalInputWatcher;

/**
 * Every setOnClickListener(this) in initViews makes this activity the one click handler for all
 * bound rows, toggles and buttons, so taps and the performClick calls made by the autofill
 * watchers reach the same onClick.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * English name input. Its error pair, englishNameDivider and englishNameRow, is hidden only
     * when the text passes both StringValidator.isEnglishName and StringValidator.isAlphanumeric.
     */
    private EditText englishNameEdit;
    private TextView nationalityText;
    private RelativeLayout certRowLayout2;
    private RelativeLayout certErrorBox7;
    private TextView maleText;
    private EditText cert9NumEdit;
    private EditText heightEdit;
    private RelativeLayout certRowLayout3;
    private View certErrorMark7;
    private TextView femaleText;
    private EditText weightEdit;
    private RelativeLayout certRowLayout4;
    private TextView certErrorText7;
    private TextView birthDateText;
    private EditText incomeEdit;
    private RelativeLayout certRowLayout5;
    private RelativeLayout certErrorBox8;
    private TextView relationText;
    private TextView healthInsuranceYesText;
    private RelativeLayout certRowLayout6;
    private View certErrorMark8;
    private LinearLayout birthRow;
    private TextView healthInsuranceNoText;
    private RelativeLayout certRowLayout7;
    private TextView certErrorText8;
    private LinearLayout relationRow;
    /**
     * Declared as a TextView and bound to R.id.et_kaname. The name watcher writes nameEdit's text
     * into it on every non-empty edit.
     */
    private TextView addressEdit;
    private RelativeLayout certRowLayout8;
    private RelativeLayout certErrorBox9;
    private EditText phoneEdit;
    private EditText bankCardEdit;
    /**
     * Bound to R.id.rl_tong10 and clickable. There is no certRowLayout9 field, so this field fills
     * that place among the eleven rl_tong rows.
     */
    private RelativeLayout cardViewContainer;
    private View certErrorMark9;
    private LinearLayout bankRow;
    private RelativeLayout certRowLayout10;
    private TextView certErrorText9;
    private EditText cert5NumEdit;
    private TextView bankNameText;
    /**
     * Line of the email error, bound to R.id.no_line_email. It is hidden together with
     * emailErrorBox once emailEdit holds a value that StringValidator.isEmail accepts.
     */
    private View divider1;
    private RelativeLayout certErrorBox10;
    private LinearLayout rootLayout;
    private LinearLayout marriageRow;
    private RelativeLayout emailErrorBox;
    private View certErrorMark10;
    private LinearLayout bankRegionRow;
    private TextView emailErrorText;
    private TextView certErrorText10;
    private EditText cert10NumEdit;
    private LinearLayout addCardLayout;
    private View allPlaceDivider;
    private RelativeLayout certErrorBox11;
    private TextView marriageText;
    private RelativeLayout allPlaceRow;
    private View certErrorMark11;
    private TextView bankRegionText;
    private TextView allPlaceHintText;
    private TextView certErrorText11;
    private RelativeLayout rl_add;
    private View datePanelA;
    private TextView cert1TypeText;
    private Button deleteButton2;
    /**
     * Bound to R.id.rl_qi and grouped with datePanelA and loanNoticeText. No watcher in initViews
     * changes this group.
     */
    private RelativeLayout certLayout;
    private EditText extraInputEdit;
    private LinearLayout certTypeRow;
    private View nameDivider;
    private TextView loanNoticeText;
    private EditText cert1NumEdit;
    private View nameErrorMarkBottom;
    private View datePanelC;
    private LinearLayout ll_shenfenkaishi;
    private View nameHintMark;
    /**
     * Bound to R.id.rl_mo and grouped with datePanelC and initOptionData. The name field's own
     * error views are nameDivider and nameErrorMarkBottom, not this one.
     */
    private RelativeLayout nameLayout;
    private LinearLayout ll_shenfenjieshu;
    private EditText cert6NumEdit;
    private View birthDivider;
    private TextView initOptionData;
    private TextView et_text_qi;
    private View birthErrorBox;
    private View certErrorMark1;
    private TextView et_text_mo;
    private View birthHintMark;
    private RelativeLayout certErrorBox1;
    private TextView cert1ValidOneText;
    private EditText cert11NumEdit;
    private View relationDivider;
    private TextView certErrorText1;
    private TextView cert1ValidTwoText;
    private View relationErrorBox;
    private TextView nameErrorText;
    private LinearLayout ll_youxiaoqi;
    private View relationHintMark;
    /**
     * Error row of certificateNumberEditText, bound to R.id.rl_youbian. It is hidden once that
     * field's text passes StringValidator.isSixDigits.
     */
    private RelativeLayout addressLayout;
    private View phoneDivider;
    private View postalCodeDivider;
    private View phoneErrorBox;
    private TextView hintText;
    private EditText cert2NumEdit;
    private TextView phoneErrorText;
    /**
     * Bound to R.id.rl_shengao. The second heightEdit watcher hides it once the height text is
     * non-empty and not exactly "0".
     */
    private RelativeLayout dateLayout;
    private View heightDivider;
    private TextView heightErrorText;
    private EditText cert7NumEdit;
    private RelativeLayout bankCardErrorBox;
    private View bankCardDivider;
    private TextView bankCardErrorText;
    private RelativeLayout englishNameRow;
    private View englishNameDivider;
    private TextView englishNameHintText;
    private RelativeLayout certErrorBox2;
    private EditText spareInputEdit;
    private View certErrorMark2;
    private EditText cert3NumEdit;
    private TextView certErrorText2;
    private RelativeLayout certErrorBox3;
    private View certErrorMark3;
    private EditText cert8NumEdit;
    private TextView certErrorText3;
    private RelativeLayout certErrorBox4;
    private EditText emailEdit;
    private View certErrorMark4;
    private EditText addressEdit2;
    /**
     * Error text of the fourth certificate row, bound to R.id.no_idCard4_tv. It belongs with
     * certErrorMark4 and certErrorBox4.
     */
    private TextView bankView;
    /**
     * Bound to R.id.et_youbian. Its watcher checks it with StringValidator.isSixDigits and then
     * hides postalCodeDivider and addressLayout.
     */
    private EditText certificateNumberEditText;
    private RelativeLayout certErrorBox5;
    private TextView regionText;
    private View certErrorMark5;
    private TextView faxIdentityText2;
    private TextView certErrorText5;
    private LinearLayout addLayout;
    private LinearLayout provinceRow;
    /**
     * Error box of the sixth certificate row, bound to R.id.rl_idCard6. The cert6NumEdit watcher
     * hides it together with certErrorMark6.
     */
    private RelativeLayout addressLayout2;
    private TextView sendText;
    private EditText cert4NumEdit;
    private LinearLayout identityTypeRow;
    private RelativeLayout certRowLayout0;
    private View certErrorMark6;
    private EditText nameEdit;
    private LinearLayout nationalityRow;
    private RelativeLayout certRowLayout1;
    private TextView certErrorText6;
    //证件2~11的类型code
    private int cardSlot1 = -1;
    private int cardSlot2 = -1;
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    /**
     * cardSlot10 pairs with cert11NumEdit. Every slot is one lower than its field, so cardSlot1
     * pairs with cert2NumEdit. Since -1 never equals 1, autofill for a row stays off until its
     * slot is set to 1.
     */
    private int cardSlot10 = -1;
    /**
     * Read once by initViews to show or hide the three validity-date rows. It is also read on
     * every edit of cert1NumEdit to decide whether to autofill birth date and gender.
     */
    private int cert1TypeCode = -1; //证件类型的code


    /**
     * Looks up views, wires clicks and attaches watchers in one pass, and the order matters.
     * cert2NumEdit through cert11NumEdit are dereferenced when their watchers are added, so they
     * must be set before that point. The name, birth, relation and phone error views are looked up
     * only at the end, which works because the watchers read them only when text later changes.
     * Calling this method again would add every watcher a second time, so each one would then run
     * twice per edit.
     */
    private void initViews() {
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        sendText = (TextView) findViewById(R.id.tv_send);
        // The send text view reports its taps to this activity's onClick, like every other view
        // registered with this.
        sendText.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        englishNameEdit = (EditText) findViewById(R.id.et_Ename);
        // maleText and femaleText are click targets for the user and also the targets of
        // performClick in the certificate watchers. Gender selection therefore runs through the
        // same onClick path whether it comes from a tap or from autofill.
        maleText = (TextView) findViewById(R.id.tv_boy);
        maleText.setOnClickListener(this);
        femaleText = (TextView) findViewById(R.id.tv_girl);
        femaleText.setOnClickListener(this);
        // birthDateText is shared by all eleven certificate watchers. Whichever qualifying field
        // was edited last decides the date shown here.
        birthDateText = (TextView) findViewById(R.id.et_text_borth);
        birthDateText.setOnClickListener(this);
        birthRow = (LinearLayout) findViewById(R.id.ll_borth);
        birthRow.setOnClickListener(this);
        // Both the relation text and its row are clickable, so a tap anywhere on the row reaches
        // onClick.
        relationText = (TextView) findViewById(R.id.et_text_guanxi);
        relationText.setOnClickListener(this);
        relationRow = (LinearLayout) findViewById(R.id.ll_guanxi);
        relationRow.setOnClickListener(this);


        // phoneEdit needs no click listener. Its checking is done by the watcher added further
        // down, which uses StringValidator.isMobilePhone.
        phoneEdit = (EditText) findViewById(R.id.et_phone);

        rootLayout = (LinearLayout) findViewById(R.id.content_view);
        // The first certificate's type text and its row are both clickable. cert1TypeCode is the
        // value the cert1NumEdit watcher compares with 1.
        cert1TypeText = (TextView) findViewById(R.id.et_text_leixing);

        certTypeRow = (LinearLayout) findViewById(R.id.ll_shenfenzheng);
        cert1TypeText.setOnClickListener(this);
        certTypeRow.setOnClickListener(this);


        // First certificate number input. Its watcher hides certErrorMark1 and certErrorBox1 and
        // may autofill birth date and gender.
        cert1NumEdit = (EditText) findViewById(R.id.et_idCard);


        // Start, end and validity rows for the first certificate. They are bound here so their
        // visibility can be set right away from cert1TypeCode.
        ll_shenfenkaishi = (LinearLayout)findViewById(R.id.ll_shenfenkaishi);
        ll_shenfenjieshu =findViewById(R.id.ll_shenfenjieshu);
        ll_youxiaoqi=(LinearLayout)findViewById(R.id.ll_youxiaoqi);
        // The rows are shown only when cert1TypeCode is 1. With the field's initial -1 they start
        // GONE, and this check runs only once here, so a later change to cert1TypeCode does not
        // re-toggle them from this method.
        if(cert1TypeCode != 1){
            ll_shenfenkaishi.setVisibility(View.GONE);
            ll_shenfenjieshu.setVisibility(View.GONE);
            ll_youxiaoqi.setVisibility(View.GONE);
        }else {
            ll_shenfenkaishi.setVisibility(View.VISIBLE);
            ll_shenfenjieshu.setVisibility(View.VISIBLE);
            ll_youxiaoqi.setVisibility(View.VISIBLE);
        }

        // et_text_qi and et_text_mo are clickable, and so are the rows that hold them. Either tap
        // reaches onClick.
        et_text_qi = findViewById(R.id.et_text_qi);
        et_text_mo = findViewById(R.id.et_text_mo);
        ll_shenfenkaishi.setOnClickListener(this);
        et_text_qi.setOnClickListener(this);
        ll_shenfenjieshu.setOnClickListener(this);
        et_text_mo.setOnClickListener(this);


        // The two validity option texts under the first certificate are both click targets handled
        // by onClick.
        cert1ValidOneText = (TextView) findViewById(R.id.tv_shenfenf);
        cert1ValidOneText.setOnClickListener(this);

        cert1ValidTwoText = (TextView) findViewById(R.id.tv_shenfenc);
        cert1ValidTwoText.setOnClickListener(this);

        // These calls come before any watcher registration on cert2NumEdit through cert11NumEdit.
        // Those watchers call addTextChangedListener on the fields, so the fields must already
        // hold views by then.
        initIdCardRow2();
        initIdCardRow3();
        initIdCardRow4();
        initIdCardRow5();
        initIdCardRow6();
        initIdCardSection7();
        initIdCardSection8();
        initIdCardSection9();
        bindSection10();
        bindSection11();


        // The email input is watched further down. The region text and its row below are
        // clickable.
        emailEdit = (EditText) findViewById(R.id.et_email);
        regionText = (TextView) findViewById(R.id.et_text_sheng);
        provinceRow = (LinearLayout) findViewById(R.id.ll_text_sheng);
        regionText.setOnClickListener(this);
        provinceRow.setOnClickListener(this);


        // addressEdit2 is bound to R.id.et_all_place. No watcher is attached to it in this method,
        // so its error views allPlaceDivider, allPlaceRow and allPlaceHintText are not cleared
        // here.
        addressEdit2 = (EditText) findViewById(R.id.et_all_place);


        // Bound to R.id.et_youbian. Its watcher needs exactly what StringValidator.isSixDigits
        // accepts before it hides its error row.
        certificateNumberEditText = (EditText) findViewById(R.id.et_youbian);


        // faxIdentityText2 and identityTypeRow are both click targets. The row widens the tap area
        // to the whole line.
        faxIdentityText2 = (TextView) findViewById(R.id.et_text_shenfen);
        identityTypeRow = (LinearLayout) findViewById(R.id.ll_text_shenfen);
        faxIdentityText2.setOnClickListener(this);
        identityTypeRow.setOnClickListener(this);


        // The nationality text and its row both route taps to onClick.
        nationalityText = (TextView) findViewById(R.id.et_text_guoji);
        nationalityRow = (LinearLayout) findViewById(R.id.ll_guoji);
        nationalityText.setOnClickListener(this);
        nationalityRow.setOnClickListener(this);

        // Height, weight and income inputs. Height gets two watchers and weight gets a
        // DecimalInputWatcher below, while income gets none in this method.
        heightEdit = (EditText) findViewById(R.id.et_shengao);
        weightEdit = (EditText) findViewById(R.id.et_tizhong);
        incomeEdit = (EditText) findViewById(R.id.et_shouru);


        // The two health-insurance toggles are plain click targets. Their selected state is
        // handled in onClick.
        healthInsuranceYesText = (TextView) findViewById(R.id.tv_shebaoy);
        healthInsuranceNoText = (TextView) findViewById(R.id.tv_shebaow);

        healthInsuranceYesText.setOnClickListener(this);
        healthInsuranceNoText.setOnClickListener(this);
        // The cast to TextView matches the field type. setText from the name watcher works on any
        // TextView, including an EditText in the layout.
        addressEdit = (TextView) findViewById(R.id.et_kaname);
        bankCardEdit = (EditText) findViewById(R.id.et_kaCrad);


        // The bank row and bank name text both open the same choice through onClick.
        bankRow = (LinearLayout) findViewById(R.id.ll_kaihuhang);
        bankNameText = (TextView) findViewById(R.id.et_text_yinhang);


        bankRow.setOnClickListener(this);
        bankNameText.setOnClickListener(this);


        // The marriage row and its text are both clickable.
        marriageRow = (LinearLayout) findViewById(R.id.ll_hunyin);
        marriageText = (TextView) findViewById(R.id.et_text_hunyin);
        marriageRow.setOnClickListener(this);
        marriageText.setOnClickListener(this);


        // The bank region row, rl_add, addLayout and bankRegionText all report to onClick.
        // addCardLayout is only bound.
        bankRegionRow = (LinearLayout) findViewById(R.id.ll_kaihudiqu);
        bankRegionRow.setOnClickListener(this);
        bankRegionText = (TextView) findViewById(R.id.et_text_kaihudiqu);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_addcard);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addLayout.setOnClickListener(this);
        bankRegionText.setOnClickListener(this);
        // btn_delete1 is bound as a Button and sends its taps to onClick.
        deleteButton2 = (Button) findViewById(R.id.btn_delete1);
        deleteButton2.setOnClickListener(this);

        // certRowLayout0 through certRowLayout8, then cardViewContainer and certRowLayout10, are
        // bound to rl_tong through rl_tong11. All eleven are clickable.
        certRowLayout0 = (RelativeLayout) findViewById(R.id.rl_tong);
        certRowLayout0.setOnClickListener(this);
        certRowLayout1 = (RelativeLayout) findViewById(R.id.rl_tong2);
        certRowLayout1.setOnClickListener(this);
        certRowLayout2 = (RelativeLayout) findViewById(R.id.rl_tong3);
        certRowLayout2.setOnClickListener(this);
        certRowLayout3 = (RelativeLayout) findViewById(R.id.rl_tong4);
        certRowLayout3.setOnClickListener(this);
        certRowLayout4 = (RelativeLayout) findViewById(R.id.rl_tong5);
        certRowLayout4.setOnClickListener(this);
        certRowLayout5 = (RelativeLayout) findViewById(R.id.rl_tong6);
        certRowLayout5.setOnClickListener(this);
        certRowLayout6 = (RelativeLayout) findViewById(R.id.rl_tong7);
        certRowLayout6.setOnClickListener(this);
        certRowLayout7 = (RelativeLayout) findViewById(R.id.rl_tong8);
        certRowLayout7.setOnClickListener(this);
        certRowLayout8 = (RelativeLayout) findViewById(R.id.rl_tong9);
        certRowLayout8.setOnClickListener(this);
        cardViewContainer = (RelativeLayout) findViewById(R.id.rl_tong10);
        cardViewContainer.setOnClickListener(this);
        certRowLayout10 = (RelativeLayout) findViewById(R.id.rl_tong11);
        certRowLayout10.setOnClickListener(this);


        // Each error group below has a line, a box and a text. The watchers further down hide the
        // line and the box and leave the text view alone.
        divider1 = findViewById(R.id.no_line_email);
        emailErrorBox = (RelativeLayout) findViewById(R.id.rl_email);
        emailErrorText = (TextView) findViewById(R.id.no_email_tv);

        // Error group for addressEdit2. No watcher in initViews hides it.
        allPlaceDivider = findViewById(R.id.no_line_all_place);
        allPlaceRow = (RelativeLayout) findViewById(R.id.rl_all_place);
        allPlaceHintText = (TextView) findViewById(R.id.no_all_place_tv);


        // Group bound to no_line_qi, rl_qi and no_qi_tv.
        datePanelA = findViewById(R.id.no_line_qi);
        certLayout = (RelativeLayout) findViewById(R.id.rl_qi);
        loanNoticeText = (TextView) findViewById(R.id.no_qi_tv);

        // Group bound to no_line_mo, rl_mo and no_mo_tv.
        datePanelC = findViewById(R.id.no_line_mo);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_mo);
        initOptionData = (TextView) findViewById(R.id.no_mo_tv);

        // Error group of cert1NumEdit. Its watcher hides the line and box as soon as any character
        // is present.
        certErrorMark1 = findViewById(R.id.no_line_idCard);
        certErrorBox1 = (RelativeLayout) findViewById(R.id.rl_idCard);
        certErrorText1 = (TextView) findViewById(R.id.no_idCard_tv);

        // Error group of certificateNumberEditText, keyed to the youbian ids.
        postalCodeDivider = findViewById(R.id.no_line_youbian);
        addressLayout = (RelativeLayout)findViewById(R.id.rl_youbian);
        hintText = (TextView) findViewById(R.id.no_youbian_tv);

        // Error group of heightEdit. The second height watcher hides the line and the box.
        heightDivider = findViewById(R.id.no_line_shengao);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_shengao);
        heightErrorText = (TextView) findViewById(R.id.no_shengao_tv);

        // Error group keyed to the kaCrad ids. bankCardEdit itself is bound above.
        bankCardDivider = findViewById(R.id.no_line_kaCrad);
        bankCardErrorBox = (RelativeLayout) findViewById(R.id.rl_kaCrad);
        bankCardErrorText = (TextView) findViewById(R.id.no_kaCrad_tv);

        // Error group of englishNameEdit. It clears only on input that both validators accept.
        englishNameDivider = findViewById(R.id.no_line_Ename);
        englishNameRow = (RelativeLayout) findViewById(R.id.rl_Ename);
        englishNameHintText = (TextView) findViewById(R.id.no_Ename_tv);

        // Error groups two through eleven follow one pattern. For n from 2 to 11, certErrorMarkN
        // and certErrorBoxN (addressLayout2 for row 6) pair with certNNumEdit. Row 4's text is
        // held in bankView.
        certErrorMark2 = findViewById(R.id.no_line_idCard2);
        certErrorBox2 = (RelativeLayout) findViewById(R.id.rl_idCard2);
        certErrorText2 = (TextView) findViewById(R.id.no_idCard2_tv);

        certErrorMark3 = findViewById(R.id.no_line_idCard3);
        certErrorBox3 = (RelativeLayout) findViewById(R.id.rl_idCard3);
        certErrorText3 = (TextView) findViewById(R.id.no_idCard3_tv);

        certErrorMark4 = findViewById(R.id.no_line_idCard4);
        certErrorBox4 = (RelativeLayout) findViewById(R.id.rl_idCard4);
        bankView = (TextView) findViewById(R.id.no_idCard4_tv);

        certErrorMark5 = findViewById(R.id.no_line_idCard5);
        certErrorBox5 = (RelativeLayout) findViewById(R.id.rl_idCard5);
        certErrorText5 = (TextView) findViewById(R.id.no_idCard5_tv);

        certErrorMark6 = findViewById(R.id.no_line_idCard6);
        addressLayout2 = (RelativeLayout) findViewById(R.id.rl_idCard6);
        certErrorText6 = (TextView) findViewById(R.id.no_idCard6_tv);

        certErrorMark7 = findViewById(R.id.no_line_idCard7);
        certErrorBox7 = (RelativeLayout) findViewById(R.id.rl_idCard7);
        certErrorText7 = (TextView) findViewById(R.id.no_idCard7_tv);

        certErrorMark8 = findViewById(R.id.no_line_idCard8);
        certErrorBox8 = (RelativeLayout) findViewById(R.id.rl_idCard8);
        certErrorText8 = (TextView) findViewById(R.id.no_idCard8_tv);

        certErrorMark9 = findViewById(R.id.no_line_idCard9);
        certErrorBox9 = (RelativeLayout) findViewById(R.id.rl_idCard9);
        certErrorText9 = (TextView) findViewById(R.id.no_idCard9_tv);

        certErrorMark10 = findViewById(R.id.no_line_idCard10);
        certErrorBox10 = (RelativeLayout) findViewById(R.id.rl_idCard10);
        certErrorText10 = (TextView) findViewById(R.id.no_idCard10_tv);

        certErrorMark11 = findViewById(R.id.no_line_idCard11);
        certErrorBox11 = (RelativeLayout) findViewById(R.id.rl_idCard11);
        certErrorText11 = (TextView) findViewById(R.id.no_idCard11_tv);

        // weightEdit gets a DecimalInputWatcher built with the arguments 3 and 1. No other input
        // gets one in this method.
        weightEdit.addTextChangedListener(new DecimalInputWatcher(weightEdit, 3, 1));


        // First of two watchers on cert2NumEdit. This one hides the row's error line and box, and
        // the autofill watcher added later runs after it on each edit because watchers fire in the
        // order they were added.
        cert2NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the non-empty case acts. Clearing the field leaves the error row hidden,
                // because nothing here makes it VISIBLE again.
                if (!s.toString().isEmpty()) {
                    certErrorMark2.setVisibility(View.GONE);
                    certErrorBox2.setVisibility(View.GONE);
                }
            }
        });

        // Same clearing rule for cert3NumEdit and its error pair. Its autofill watcher is attached
        // further down.
        cert3NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark3.setVisibility(View.GONE);
                    certErrorBox3.setVisibility(View.GONE);
                }
            }
        });

        // Clears row four's error line and box. The matching text view is bankView.
        cert4NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {

                    certErrorMark4.setVisibility(View.GONE);
                    certErrorBox4.setVisibility(View.GONE);
                }
            }
        });

        // Clears row five's error line and box on the first non-empty edit.
        cert5NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark5.setVisibility(View.GONE);
                    certErrorBox5.setVisibility(View.GONE);
                }
            }
        });

        // Row six's error box is addressLayout2, so that is the view hidden here along with
        // certErrorMark6.
        cert6NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark6.setVisibility(View.GONE);
                    addressLayout2.setVisibility(View.GONE);
                }
            }
        });

        // Clears row seven's error pair as soon as cert7NumEdit holds any text.
        cert7NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark7.setVisibility(View.GONE);
                    certErrorBox7.setVisibility(View.GONE);
                }
            }
        });

        // Clears row eight's error pair. Any character counts, because no format is checked here.
        cert8NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark8.setVisibility(View.GONE);
                    certErrorBox8.setVisibility(View.GONE);
                }
            }
        });

        // Clears row nine's error pair on any non-empty content.
        cert9NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark9.setVisibility(View.GONE);
                    certErrorBox9.setVisibility(View.GONE);
                }
            }
        });

        // Clears row ten's error pair on any non-empty content.
        cert10NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark10.setVisibility(View.GONE);
                    certErrorBox10.setVisibility(View.GONE);
                }
            }
        });

        // Clears row eleven's error pair. This is the last certificate clearing watcher before the
        // field-specific ones.
        cert11NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark11.setVisibility(View.GONE);
                    certErrorBox11.setVisibility(View.GONE);
                }
            }
        });


        // Hides the English name error pair only on valid input. A partly typed name that fails a
        // check leaves the error showing.
        englishNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three conditions must hold. For example, "Li Ming" passes only if both
                // isEnglishName and isAlphanumeric accept it, and any one refusal keeps the error
                // row.
                if (!s.toString().isEmpty() && StringValidator.isEnglishName(s.toString()) && StringValidator.isAlphanumeric(s.toString())) {
                    englishNameDivider.setVisibility(View.GONE);
                    englishNameRow.setVisibility(View.GONE);
                }
            }
        });

        heightEdit.addTextChangedListener(new TextWatcher() { //身高
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() ) {
                    bankCardDivider.setVisibility(View.GONE);
                    bankCardErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // Second watcher on heightEdit, run after the first on each edit. It clears heightDivider
        // and dateLayout.
        heightEdit.addTextChangedListener(new TextWatcher() { //身高
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects the exact text "0" but not other zero forms. "0" keeps the error, while
                // "00" or "170" clears it.
                if (!s.toString().isEmpty()&&!s.toString().equals("0")) {
                    heightDivider.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });

        // The error pair clears only once the text matches StringValidator.isSixDigits. A
        // five-digit entry leaves it visible.
        certificateNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isEmpty test is followed by the digit check. Both must hold before
                // postalCodeDivider and addressLayout are hidden.
                if (!s.toString().isEmpty() &&StringValidator.isSixDigits(s.toString())) {
                    postalCodeDivider.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                }
            }
        });

        // Email errors clear only when StringValidator.isEmail accepts the full current text.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && StringValidator.isEmail(s.toString())) {
                    divider1.setVisibility(View.GONE);
                    emailErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // phoneDivider and phoneErrorBox are looked up at the end of initViews. This watcher reads
        // them only when the text later changes, by which time they are bound.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads phoneEdit.getText() instead of s. Both hold the same content because this
                // watcher is attached to phoneEdit.
                if (!s.toString().isEmpty() && StringValidator.isMobilePhone(phoneEdit.getText().toString())) {
                    phoneDivider.setVisibility(View.GONE);
                    phoneErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // The name watcher both clears the name error and keeps addressEdit in step with the typed
        // name.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On an empty name nothing runs. addressEdit then keeps the last non-empty name.
                if (!s.toString().isEmpty()) {
                    nameDivider.setVisibility(View.GONE);
                    nameErrorMarkBottom.setVisibility(View.GONE);
                    // Unlike the other views touched here, nameHintMark is made VISIBLE rather
                    // than GONE when a name is present.
                    nameHintMark.setVisibility(View.VISIBLE);
                    //姓名同步到开户名
                    addressEdit.setText(s.toString());

                }
            }
        });
        // Watches the first certificate number. It clears the error on any input and autofills
        // only for type code 1 with exactly 18 characters.
        cert1NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark1.setVisibility(View.GONE);
                    certErrorBox1.setVisibility(View.GONE);
                    //18位身份证号时自动填入出生日期和性别
                    if (cert1TypeCode == 1 && s.length() == 18) {
                        // Both values are derived from the same current text. Reading getText()
                        // again equals s, because this watcher is on cert1NumEdit.
                        String genderCode = IdCardUtil.getGender(cert1NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert1NumEdit.getText().toString());
                        // birthDate must be non-null and at least nine characters long, since the
                        // checks take single characters at indexes 0, 1, 5 and 8. The first
                        // character must be 1 or 2.
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Accepts the date only if character 1 is 9 or 0, character 5 is 0 or 1,
                        // and character 8 is 0 to 3. For a string such as 1990-05-17 the
                        // characters are 1, 9, 0, 1, so it passes, while 2100-05-17 fails on
                        // character 1.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            // Switches the filled date to the dark grey #333333 after setText. A
                            // date that fails the check is neither written nor recolored.
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Any non-null value other than "男" selects femaleText. A null gender
                        // leaves both toggles untouched.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                // performClick runs the listener set on maleText, which is this
                                // activity, so autofill selects gender through the same code as a
                                // tap.
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });

        // Autofill watcher for cert2NumEdit, keyed on cardSlot1. It runs after the clearing
        // watcher added earlier on the same field.
        cert2NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot1 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert2NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert2NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Same character test as for the first certificate. A failing date still
                        // lets the gender step below run.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });

        // Autofill for cert3NumEdit, gated by cardSlot2. It writes to the same birthDateText and
        // gender toggles as every other certificate field.
        cert3NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot2 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert3NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert3NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Date characters 0, 1, 5 and 8 are tested as in the cert1 watcher before
                        // birthDateText is overwritten.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });


        // Autofill for cert4NumEdit, gated by cardSlot3.
        cert4NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot3 == 1 &&s.length() == 18) {


                        String genderCode = IdCardUtil.getGender(cert4NumEdit.getText().toString());

                        String birthDate = IdCardUtil.getBirthday(cert4NumEdit.getText().toString());
                        // The first character must be 1 or 2. A shorter-than-nine string would
                        // fail at the later substring calls.
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert5NumEdit, gated by cardSlot4. Editing this field after another
        // qualifying one replaces the date and gender they set.
        cert5NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot4 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert5NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert5NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // The date passes only if all four character tests hold, as traced in the
                        // cert1 watcher.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert6NumEdit, gated by cardSlot5.
        cert6NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot5 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert6NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert6NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // A non-null gender code other than "男" clicks femaleText.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert7NumEdit, gated by cardSlot6.
        cert7NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot6 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert7NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert7NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Same four-position date test. On failure the displayed birth date keeps
                        // its previous value.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert8NumEdit, gated by cardSlot7.
        cert8NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot7 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert8NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert8NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // The gender step runs whether or not the date passed its test.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert9NumEdit, gated by cardSlot8.
        cert9NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot8 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert9NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert9NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Applies the shared date test to the value IdCardUtil.getBirthday
                        // returned for this field.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });
        // Autofill for cert10NumEdit, gated by cardSlot9.
        cert10NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot9 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert10NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert10NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Clicks maleText for "男" and femaleText for any other non-null code, each
                        // through onClick.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert11NumEdit, the last field, gated by cardSlot10.
        cert11NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot10 == 1&&s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert11NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert11NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Last copy of the date test. birthDateText is updated only on a pass.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });




        // The name error views are looked up after the name watcher was registered. They are ready
        // before any later text change can make the watcher read them.
        nameDivider =  findViewById(R.id.no_line);
        nameErrorMarkBottom =  findViewById(R.id.rl_name);
        nameErrorText =  findViewById(R.id.no_tv);
        nameHintMark =  findViewById(R.id.view_1);
        birthDivider =  findViewById(R.id.no_line_borth);
        // Birth date error group, bound to rl_borth, no_line_borth and view_2. No watcher in this
        // method changes it.
        birthErrorBox =findViewById(R.id.rl_borth);
        birthHintMark =  findViewById(R.id.view_2);
        // Relation error group, bound to no_line_guanxi, rl_guanxi and view_3.
        relationDivider =  findViewById(R.id.no_line_guanxi);
        relationErrorBox =  findViewById(R.id.rl_guanxi);
        relationHintMark = findViewById(R.id.view_3);
        // Phone error line, text and box read by the phone watcher. They are bound here at the
        // end, before any user edit can trigger it.
        phoneDivider =  findViewById(R.id.no_line_phone);
        phoneErrorText = findViewById(R.id.no_tv_phone);
        phoneErrorBox =findViewById(R.id.rl_phone);
        relationHintMark = findViewById(R.id.view_3);



    }

}
