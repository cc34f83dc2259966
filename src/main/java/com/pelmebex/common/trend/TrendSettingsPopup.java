/*
 * Shows a popup of trend-chart settings whose option views both mirror and edit the shared
 * TrendConfig singleton. refreshSettings prepares it: it derives winNumDistribution from the
 * current trend mode, reveals the items the config enables, highlights the options that match
 * current values and binds the option views to this popup's onClick. showAsDropDown re-highlights
 * before showing, so the popup opens matching the config. A click writes the chosen value into
 * TrendConfig, persists it through PreferenceHelper under the config's key for that setting, logs
 * an event with a label for the choice, then re-runs updateSelection so the highlighted options
 * follow the new state.
 */
package com.pelmebex.common.trend;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.PopupWindow;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.config.PreferenceHelper;

/**
 * The current choice of each setting is shown through View selection state: a selected view marks
 * the active option. The class declares no fields, so every refresh reads TrendConfig afresh
 * rather than a cached copy.
 */
public class TrendSettingsPopup extends PopupWindow implements View.OnClickListener{
    /**
     * Binds no listeners and highlights nothing; option clicks only reach onClick after
     * refreshSettings has run bindAllListeners on this content view.
     */
    public TrendSettingsPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        
    }

    /**
     * Refreshes the highlighted options before the window appears, so values changed elsewhere in
     * TrendConfig since the last show are reflected when the popup opens.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        updateSelection();
        super.showAsDropDown(anchor, xoff, yoff);
    }
    
    /**
     * Must be called once the content view holds all option ids, since updateSelection looks them
     * up without null checks. It also has to run before the user can change anything, because it
     * is where the click listeners get attached.
     */
    public void refreshSettings(Context context){
        TrendMode mode = TrendConfig.getInstance().getTrendInfo().mode;
        // Only WINNUMDISTRIBUTION sets winNumDistribution to true; UNKNOW and every other mode set
        // it to false, so the first and last branches have the same effect.
        if(mode == TrendMode.UNKNOW) {
            TrendConfig.getInstance().winNumDistribution = false;
        }
        else if(mode == TrendMode.WINNUMDISTRIBUTION){
            TrendConfig.getInstance().winNumDistribution = true;
        }      
        else {
            TrendConfig.getInstance().winNumDistribution = false;
        }
        // Visibility is applied first, then the highlight state, then the listeners; reversing
        // these changes nothing visible, but skipping bindAllListeners leaves every option
        // unresponsive to taps.
        updateVisibility();
        updateSelection();
        bindAllListeners();
    }
    
    /**
     * Only ever makes a view visible: a true flag sets VISIBLE when the id is found, while a false
     * flag changes nothing, so an item hidden in the layout stays hidden and an item already
     * visible stays visible. Missing ids are skipped silently.
     */
    private void setViewVisible(boolean b, int id){
        if(b){
            View view = getContentView().findViewById(id);
            if(view != null){
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /*
     * 根据TrendConfig的各个字段判断界面上哪些items需要显示
     * */
    public void updateVisibility(){
        // Each line pairs a visibility flag on TrendConfig with the row it controls; a row appears
        // only if its flag is true at the time this runs.
        setViewVisible(TrendConfig.getInstance().nightModeItemVisible, R.id.trend_settings_resid_nightmode);
        setViewVisible(TrendConfig.getInstance().screenItemVisible, R.id.trend_settings_resid_screen);
        setViewVisible(TrendConfig.getInstance().periodDayItemVisible, R.id.trend_settings_resid_period_day);
        setViewVisible(TrendConfig.getInstance().highlightItemVisible, R.id.trend_settings_resid_highlight);
        setViewVisible(TrendConfig.getInstance().gridLineItemVisible, R.id.trend_settings_resid_lined_title);
        setViewVisible(TrendConfig.getInstance().periodCountItemVisible, R.id.trend_settings_resid_period_count);
        setViewVisible(TrendConfig.getInstance().oddEvenItemVisible, R.id.trend_settings_resid_offdighit);
        setViewVisible(TrendConfig.getInstance().omissionItemVisible, R.id.trend_settings_resid_omission);
        setViewVisible(TrendConfig.getInstance().omissionChartItemVisible, R.id.trend_settings_resid_omission_draw);
        setViewVisible(TrendConfig.getInstance().titleRowItemVisible, R.id.trend_settings_fixed_title);
        setViewVisible(TrendConfig.getInstance().periodColumnItemVisible, R.id.trend_settings_fixed_period);
        setViewVisible(TrendConfig.getInstance().orderItemVisible, R.id.trend_settings_resid_sort);
        setViewVisible(TrendConfig.getInstance().wordSizeItemVisible, R.id.trend_settings_resid_wordsize);
        setViewVisible(TrendConfig.getInstance().pinchZoomItemVisible, R.id.trend_settings_resid_condensation);
        setViewVisible(TrendConfig.getInstance().partitionItemVisible, R.id.trend_settings_resid_parttition);
        setViewVisible(TrendConfig.getInstance().polylineItemVisible, R.id.trend_settings_resid_wred_number_per);
        // With false passed, the bottom-bar row keeps whatever visibility it already has.
        setViewVisible(false, R.id.trend_settings_resid_bottom_bar);
        setViewVisible(TrendConfig.getInstance().selectNumItemVisible, R.id.trend_settings_resid_selectnum);
        // The landscape title row is always made visible, regardless of any config flag.
        setViewVisible(true, R.id.trend_settings_resid_hori_screen_title);
    }
    
    /**
     * Reads each setting from TrendConfig and selects the matching option view while clearing its
     * siblings. Settings whose value matches no option leave their views as they were, except text
     * size and select-number count, which clear all their options.
     */
    public void updateSelection(){
        {
            // Only the exact values 30, 50, 100, 200, 300 and 500 select a button. For example,
            // onClick can store a clamped count such as 42 when fewer periods are available; none
            // of these branches match 42, so deselectCountOptions is not called and whichever
            // count button was selected before stays selected.
            if(TrendConfig.getInstance().getPeriodCount() == 30) {
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_30);
            } else if(TrendConfig.getInstance().getPeriodCount() == 50) {
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_50); 
            } else if(TrendConfig.getInstance().getPeriodCount() == 100) {
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_100);
            }else if(TrendConfig.getInstance().getPeriodCount() == 200){
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_200);
            }else if(TrendConfig.getInstance().getPeriodCount() == 300){
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_300);
            }else if(TrendConfig.getInstance().getPeriodCount() == 500){
                deselectCountOptions();
                selectView(R.id.trend_settings_resid_500);
            }
        }
        
        // 期号排序
        selectByFlag(TrendConfig.getInstance().isReverseOrder(), R.id.trend_settings_resid_order,
                R.id.trend_settings_resid_reverse);
        // 文字大小
        if(0.5f == TrendConfig.getInstance().getTextScale()) {
            // The float comparisons are exact; 0.5, 1.25 and 2.25 are exactly representable in
            // binary, and onClick stores these same literals, so values set through this popup
            // always match one branch.
            selectFirstOf3(R.id.trend_settings_resid_wordsize_small, R.id.trend_settings_resid_wordsize_middle,
                    R.id.trend_settings_resid_wordsize_big);
        } else if(1.25f == TrendConfig.getInstance().getTextScale()) {
            selectFirstOf3(R.id.trend_settings_resid_wordsize_middle, R.id.trend_settings_resid_wordsize_small,
                    R.id.trend_settings_resid_wordsize_big);
        } else if(2.25f == TrendConfig.getInstance().getTextScale()) {
            selectFirstOf3(R.id.trend_settings_resid_wordsize_big, R.id.trend_settings_resid_wordsize_middle,
                    R.id.trend_settings_resid_wordsize_small);
        } else {
            // Any other scale, for example one loaded from older preferences, leaves all three
            // size buttons unselected.
            deselectAll3(R.id.trend_settings_resid_wordsize_small, R.id.trend_settings_resid_wordsize_middle,
                    R.id.trend_settings_resid_wordsize_big);
        }
        // 选号选几条
        if(TrendConfig.getInstance().getSelectNumCount() == 0) {
            // The first argument of selectFirstOf4 is the one selected, so each branch lists the
            // matching option first and the remaining three in any order.
            selectFirstOf4(R.id.trend_settings_resid_selectnum_0, R.id.trend_settings_resid_selectnum_1,
                    R.id.trend_settings_resid_selectnum_2, R.id.trend_settings_resid_selectnum_3);
        } else if(1 == TrendConfig.getInstance().getSelectNumCount()) {
            selectFirstOf4(R.id.trend_settings_resid_selectnum_1, R.id.trend_settings_resid_selectnum_0,
                    R.id.trend_settings_resid_selectnum_2, R.id.trend_settings_resid_selectnum_3);
        } else if(2 == TrendConfig.getInstance().getSelectNumCount()) {
            selectFirstOf4(R.id.trend_settings_resid_selectnum_2, R.id.trend_settings_resid_selectnum_0,
                    R.id.trend_settings_resid_selectnum_1, R.id.trend_settings_resid_selectnum_3);
        } else if(3 == TrendConfig.getInstance().getSelectNumCount()) {
            selectFirstOf4(R.id.trend_settings_resid_selectnum_3, R.id.trend_settings_resid_selectnum_0,
                    R.id.trend_settings_resid_selectnum_2, R.id.trend_settings_resid_selectnum_1);
        } else {
            // An out-of-range count such as 5 is reset to 0 in memory and all four options are
            // cleared; the reset is not written to PreferenceHelper, and the next call to
            // updateSelection finds 0 and selects the first option.
            TrendConfig.getInstance().setSelectNumCount(0);
            deselectAll4(R.id.trend_settings_resid_selectnum_0, R.id.trend_settings_resid_selectnum_1,
                    R.id.trend_settings_resid_selectnum_2, R.id.trend_settings_resid_selectnum_3);
        }
        // 屏幕方向：4跟随手机，0强制横屏，1强制竖屏
        if(ActivityInfo.SCREEN_ORIENTATION_SENSOR == TrendConfig.getInstance().getScreenOrientation()){
            // Matching uses the platform constants SCREEN_ORIENTATION_SENSOR, LANDSCAPE and
            // PORTRAIT; any other stored orientation leaves the three buttons in their previous
            // state.
            selectFirstOf3(R.id.trend_settings_resid_sreen_follow,R.id.trend_settings_resid_screen_force_hori, 
                    R.id.trend_settings_resid_screen_force_vir);
        }
        else if(TrendConfig.getInstance().getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            selectFirstOf3(R.id.trend_settings_resid_screen_force_hori,R.id.trend_settings_resid_sreen_follow,
                    R.id.trend_settings_resid_screen_force_vir);
        } 
        else if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == TrendConfig.getInstance().getScreenOrientation()){
            selectFirstOf3(R.id.trend_settings_resid_screen_force_vir,R.id.trend_settings_resid_screen_force_hori,
                    R.id.trend_settings_resid_sreen_follow);
        }
        // 夜间模式（先确保配置实例已创建，再读取静态标志）
        TrendConfig.getInstance();
        // nightMode is a static field, unlike the other settings read through instance getters. As
        // with every selectByFlag call below, false selects the first id (here "off") and true
        // selects the second.
        selectByFlag(TrendConfig.nightMode, R.id.trend_settings_resid_nightmode_off, R.id.trend_settings_resid_nightmode_on);
        // 遗漏显示/不显示
        selectByFlag(TrendConfig.getInstance().isOmissionShown(), R.id.trend_settings_resid_omission_notshow,
                R.id.trend_settings_resid_omission_show);
        // 遗漏注图显示/不显示
        selectByFlag(TrendConfig.getInstance().isOmissionChartShown(), R.id.trend_settings_resid_omission_nodrawing,
                R.id.trend_settings_resid_omission_drawing);
        // 格子线
        selectByFlag(TrendConfig.getInstance().isGridLineShown(), R.id.trend_settings_resid_lined_title_n,
                R.id.trend_settings_resid_lined_title_y);
        // 奇偶分层
        selectByFlag(TrendConfig.getInstance().isOddEvenLayered(), R.id.trend_settings_resid_offdighit_notshow,
                R.id.trend_settings_resid_offdighit_show);
        // 标题行固定
        selectByFlag(TrendConfig.getInstance().isTitleRowFixed(), R.id.trend_settings_fixed_nl,
                R.id.trend_settings_fixed_yl);
        // 期号列固定
        selectByFlag(TrendConfig.getInstance().isPeriodColumnFixed(), R.id.trend_settings_fixed_nf,
                R.id.trend_settings_fixed_yf);
        // 期日列
        selectByFlag(TrendConfig.getInstance().isPeriodDayShown(), R.id.trend_settings_resid_period_day_n,
                R.id.trend_settings_resid_period_day_y);
        // 双指缩放
        selectByFlag(TrendConfig.getInstance().isPinchZoomEnabled(), R.id.trend_settings_resid_condensation_n,
                R.id.trend_settings_resid_condensation_y);
        // 分区
        selectByFlag(TrendConfig.getInstance().isPartitionShown(), R.id.trend_settings_resid_parttition_n,
                R.id.trend_settings_resid_parttition_y);
        // 横屏标题栏
        selectByFlag(TrendConfig.getInstance().isLandscapeTitleShown(), R.id.trend_settings_resid_hori_screen_title_n,
                R.id.trend_settings_resid_hori_screen_title_y);
        // 折线
        selectByFlag(TrendConfig.getInstance().isPolylineShown(), R.id.trend_settings_resid_wred_number_per_n,
                R.id.trend_settings_resid_wred_number_per_y);
        // 突出
       selectByFlag(TrendConfig.getInstance().isHighlighted(), R.id.trend_settings_resid_highlight_n, R.id.trend_settings_resid_highlight_y);
    }
    
    /**
     * Attaches this popup as the click listener to each id found in the content view; ids missing
     * from the layout are skipped rather than failing, so the same list works for layouts that
     * lack some rows.
     */
    private void bindClickListeners(int... ids){
        if(ids.length > 0){
            for(int i = 0; i < ids.length; i ++){
                View v = getContentView().findViewById(ids[i]);
                if(v != null){
                    v.setOnClickListener(this);
                }
            }
        }
    }
    
    private void bindAllListeners(){
        // Covers every option handled in onClick, including fixed_hide and fixed_show for the
        // bottom bar, whose selection state updateSelection never sets.
        bindClickListeners(R.id.trend_settings_resid_30, 
                R.id.trend_settings_resid_50,
                R.id.trend_settings_resid_100,
                R.id.trend_settings_resid_200,
                R.id.trend_settings_resid_300,
                R.id.trend_settings_resid_500,
                R.id.trend_settings_resid_selectnum_0, 
                R.id.trend_settings_resid_selectnum_1,
                R.id.trend_settings_resid_selectnum_2, 
                R.id.trend_settings_resid_selectnum_3,
                R.id.trend_settings_resid_highlight_y,
                R.id.trend_settings_resid_highlight_n,
                R.id.trend_settings_resid_order,
                R.id.trend_settings_resid_reverse,
                R.id.trend_settings_resid_wordsize_small,
                R.id.trend_settings_resid_wordsize_middle,
                R.id.trend_settings_resid_wordsize_big,
                R.id.trend_settings_resid_omission_notshow,
                R.id.trend_settings_resid_omission_show,
                R.id.trend_settings_resid_omission_nodrawing,
                R.id.trend_settings_resid_omission_drawing,
                R.id.trend_settings_resid_lined_title_n,
                R.id.trend_settings_resid_lined_title_y,
                R.id.trend_settings_resid_offdighit_notshow,
                R.id.trend_settings_resid_offdighit_show,
                R.id.trend_settings_fixed_nl,
                R.id.trend_settings_fixed_yl,
                R.id.trend_settings_fixed_nf,
                R.id.trend_settings_fixed_yf,
                R.id.trend_settings_resid_period_day_n,
                R.id.trend_settings_resid_period_day_y,
                R.id.trend_settings_resid_condensation_n,
                R.id.trend_settings_resid_condensation_y,
                R.id.trend_settings_resid_parttition_n,
                R.id.trend_settings_resid_parttition_y,
                R.id.trend_settings_resid_wred_number_per_n,
                R.id.trend_settings_resid_wred_number_per_y,
                R.id.trend_settings_resid_hori_screen_title_n,
                R.id.trend_settings_resid_hori_screen_title_y,
                R.id.trend_settings_fixed_hide,
                R.id.trend_settings_fixed_show,
                R.id.trend_settings_resid_nightmode_off,
                R.id.trend_settings_resid_nightmode_on,
                R.id.trend_settings_resid_sreen_follow,
                R.id.trend_settings_resid_screen_force_hori,
                R.id.trend_settings_resid_screen_force_vir);
    }
    
    /**
     * Selects the first id and clears the other two, making the three a single-choice group. Every
     * id must exist in the content view; a null from findViewById throws NullPointerException
     * here.
     */
    private void selectFirstOf3(int first_id, int second_id, int third_id){
        getContentView().findViewById(first_id).setSelected(true);
        getContentView().findViewById(second_id).setSelected(false);
        getContentView().findViewById(third_id).setSelected(false);
    }
    
    /**
     * Four-option form of selectFirstOf3, with the same requirement that all four ids exist.
     */
    private void selectFirstOf4(int first_id, int second_id, int third_id, int fourth_id){
        getContentView().findViewById(first_id).setSelected(true);
        getContentView().findViewById(second_id).setSelected(false);
        getContentView().findViewById(third_id).setSelected(false);
        getContentView().findViewById(fourth_id).setSelected(false);
    }
    
    /**
     * Clears all three options, used when the stored value matches none of them; the ids must
     * exist, as in selectFirstOf3.
     */
    private void deselectAll3(int first_id, int second_id, int third_id){
        getContentView().findViewById(first_id).setSelected(false);
        getContentView().findViewById(second_id).setSelected(false);
        getContentView().findViewById(third_id).setSelected(false);
    }
    
    /**
     * Four-option form of deselectAll3.
     */
    private void deselectAll4(int first_id, int second_id, int third_id, int fourth_id){
        getContentView().findViewById(first_id).setSelected(false);
        getContentView().findViewById(second_id).setSelected(false);
        getContentView().findViewById(third_id).setSelected(false);
        getContentView().findViewById(fourth_id).setSelected(false);
    }
  
    /**
     * Handles a two-option yes/no row: false selects normal_id and clears highlight_id, true does
     * the reverse. For example, with isReverseOrder() false the "order" view is selected and
     * "reverse" cleared.
     */
    private void selectByFlag(boolean b, int normal_id, int highlight_id){
        if(!b){
            getContentView().findViewById(normal_id).setSelected(true);
            getContentView().findViewById(highlight_id).setSelected(false);
        }else{
            getContentView().findViewById(normal_id).setSelected(false);
            getContentView().findViewById(highlight_id).setSelected(true);
        }
    }
    
    /**
     * Unlike the select helpers, tolerates ids not present in the layout and a null array,
     * skipping them instead of throwing.
     */
    public void deselectViews(int ... id){
        if(id != null){
            for(int i = 0; i < id.length; i ++){
                View v = getContentView().findViewById(id[i]);
                if(v != null){
                    v.setSelected(false);
                }
            }
        }
    }
    
    /**
     * Looks up the id without a null check, so it throws if the view is absent.
     */
    public void selectView(int id){
        getContentView().findViewById(id).setSelected(true);
    }
    
    /**
     * Clears all six period-count buttons so the caller can select exactly one afterwards.
     */
    public void deselectCountOptions(){
        deselectViews(R.id.trend_settings_resid_30, 
                R.id.trend_settings_resid_50,
                R.id.trend_settings_resid_100,
                R.id.trend_settings_resid_200,
                R.id.trend_settings_resid_300,
                R.id.trend_settings_resid_500);
    }
    
    //设置变更监听器
    @Override
    public void onClick(View v){
        // Every branch follows the same pattern: update the in-memory TrendConfig, persist the
        // same value under that setting's key, and set s to a label. Chart views that read
        // TrendConfig see the change immediately, and the persisted value survives restarts.
        final TrendConfig tc = TrendConfig.getInstance();
        final PreferenceHelper ph = PreferenceHelper.getInstance();
        int id = v.getId();
        // Holds the label sent with the analytics event; a click on an id with no branch keeps
        // this initial value, changes no setting, and is still logged.
        String s = "";
        if(id == R.id.trend_settings_resid_30) {
            s = "期数30";
            // The chosen count is capped at the number of periods available. For example, with 42
            // available, choosing 50 gives min(42, 50) = 42, while with 120 available it gives 50.
            int count = tc.getAvailablePeriodCount();
            if(count > 30)
                count = 30;
            tc.setPeriodCount(count);
            // The clamped count, not the button's nominal value, is what gets stored, so after a
            // restart the config holds 42 in the example above.
            ph.put(tc.periodCountKey, count);
        } else if(id == R.id.trend_settings_resid_50) {
            s = "期数50";
            int count = tc.getAvailablePeriodCount();
            if(count > 50)
                count = 50;
            tc.setPeriodCount(count);     
            ph.put(tc.periodCountKey, count);       
        } else if(id == R.id.trend_settings_resid_100) {
            s = "期数100";
            int count = tc.getAvailablePeriodCount();
            if(count > 100)
                count = 100;
            tc.setPeriodCount(count);            
            ph.put(tc.periodCountKey, count);
        }else if(id == R.id.trend_settings_resid_200){
            s = "期数200";
            int count = tc.getAvailablePeriodCount();
            if(count > 200)
                count = 200;
            tc.setPeriodCount(count);
            ph.put(tc.periodCountKey, count);  
        } else if(id == R.id.trend_settings_resid_300) {
            s = "期数300";
            int count = tc.getAvailablePeriodCount();
            if(count > 300)
                count = 300;
            tc.setPeriodCount(count);
            ph.put(tc.periodCountKey, count);
        } else if(id == R.id.trend_settings_resid_500) {
            s = "期数500";
            int count = tc.getAvailablePeriodCount();
            if(count > 500)
                count = 500;
            tc.setPeriodCount(count);
            ph.put(tc.periodCountKey, count);
            
        } 
        else if(id == R.id.trend_settings_resid_selectnum_0) {
            s = "选号0条";
            // The four select-number options store 0 to 3, the same range updateSelection accepts
            // before it resets a value to 0.
            tc.setSelectNumCount(0);
            ph.put(tc.selectNumCountKey, 0);
        } else if(id == R.id.trend_settings_resid_selectnum_1) {
            s = "选号1条";
            tc.setSelectNumCount(1);
            ph.put(tc.selectNumCountKey, 1);
        } else if(id == R.id.trend_settings_resid_selectnum_2) {
            s = "选号2条";
            tc.setSelectNumCount(2);
            ph.put(tc.selectNumCountKey, 2);
        } else if(id == R.id.trend_settings_resid_selectnum_3) {
            s = "选号3条";
            tc.setSelectNumCount(3);
            ph.put(tc.selectNumCountKey, 3);
        } else if(id == R.id.trend_settings_resid_highlight_y) {
            s = "突出";
            tc.setHighlighted(true);
            ph.put(tc.highlightKey, true);
        } else if(id == R.id.trend_settings_resid_highlight_n) {
            s = "不突出";
            tc.setHighlighted(false);
            ph.put(tc.highlightKey, false);
        } else if(id == R.id.trend_settings_resid_wordsize_small) {
            s = "文字0.5";
            // These three scale literals must stay identical to those compared in updateSelection,
            // or the size buttons will all appear unselected after a click.
            tc.setTextScale(0.5f);
            ph.put(tc.textScaleKey, 0.5f);
        } else if(id == R.id.trend_settings_resid_wordsize_middle) {
            s = "文字1.25f";
            tc.setTextScale(1.25f);
            ph.put(tc.textScaleKey, 1.25f);
        } else if(id == R.id.trend_settings_resid_wordsize_big) {
            s = "文字2.25f";
            tc.setTextScale(2.25f);
            ph.put(tc.textScaleKey, 2.25f);
        } else if(id == R.id.trend_settings_resid_order) {
            s = "顺序";
            tc.setReverseOrder(false);
            ph.put(tc.reverseOrderKey, false);
        } else if(id == R.id.trend_settings_resid_reverse) {
            s = "逆序";
            tc.setReverseOrder(true);
            ph.put(tc.reverseOrderKey, true);
        } else if(id == R.id.trend_settings_resid_omission_notshow) {
            s = "遗漏不显示";
            tc.setOmissionShown(false);
            ph.put(tc.omissionShownKey, false);
        } else if(id == R.id.trend_settings_resid_omission_show) {
            s = "遗漏显示";
            tc.setOmissionShown(true);
            ph.put(tc.omissionShownKey, true);
        } else if(id == R.id.trend_settings_resid_omission_nodrawing) {
            s = "遗漏注图不显示";
            tc.setOmissionChartShown(false);
            ph.put(tc.omissionChartShownKey, false);
        } else if(id == R.id.trend_settings_resid_omission_drawing) {
            s = "遗漏注图显示";
            tc.setOmissionChartShown(true);
            ph.put(tc.omissionChartShownKey, true);
        } 
        else if(id == R.id.trend_settings_resid_lined_title_n){
            s="格子线不显示";
            tc.setGridLineShown(false);
            ph.put(tc.gridLineShownKey, false);
        }
        else if(id == R.id.trend_settings_resid_lined_title_y){
            s="格子线显示";
            tc.setGridLineShown(true);
            ph.put(tc.gridLineShownKey, true);
        }
        else if(id == R.id.trend_settings_resid_offdighit_notshow) {
            s = "奇偶分层不显示";
            tc.setOddEvenLayered(false);
            ph.put(tc.oddEvenLayeredKey, false);
        } else if(v.getId() == R.id.trend_settings_resid_offdighit_show) {  
            s = "奇偶分层显示";
            tc.setOddEvenLayered(true);
            ph.put(tc.oddEvenLayeredKey, true);
        } else if(id == R.id.trend_settings_fixed_nl) {
            s = "标题行不固定";
            tc.setTitleRowFixed(false);
            ph.put(tc.titleRowFixedKey, false);
        } else if(id == R.id.trend_settings_fixed_yl) {
            s = "标题行固定";
            tc.setTitleRowFixed(true);
            ph.put(tc.titleRowFixedKey, true);
        }
        else if(id == R.id.trend_settings_fixed_nf){
            s = "期号列不固定";
            tc.setPeriodColumnFixed(false);
            ph.put(tc.periodColumnFixedKey, false);
        }
        else if(id == R.id.trend_settings_fixed_yf){
            s = "期号列固定";
            tc.setPeriodColumnFixed(true);
            ph.put(tc.periodColumnFixedKey, true);
        } else if(id == R.id.trend_settings_resid_period_day_n) {
            s = "期日列不显示";
            tc.setPeriodDayShown(false);
            ph.put(tc.periodDayShownKey, false);
        } else if(id == R.id.trend_settings_resid_period_day_y) {
            s = "期日列显示";
            tc.setPeriodDayShown(true);
            ph.put(tc.periodDayShownKey, true);
        } else if(id == R.id.trend_settings_resid_condensation_n){
            s="双指放缩不允许";
            tc.setPinchZoomEnabled(false);
            ph.put(tc.pinchZoomEnabledKey, false);
        }
        else if(id == R.id.trend_settings_resid_condensation_y){
            s="双指放缩允许";
            tc.setPinchZoomEnabled(true);
            ph.put(tc.pinchZoomEnabledKey, true);
        }
        else if(id == R.id.trend_settings_resid_parttition_n){
            s="分区不显示";
            tc.setPartitionShown(false);
            ph.put(tc.partitionShownKey, false);
        }
        else if(id ==R.id.trend_settings_resid_parttition_y){
            s="分区显示";
            tc.setPartitionShown(true);
            ph.put(tc.partitionShownKey, true);
        }
        else if(id==R.id.trend_settings_resid_hori_screen_title_n){
            s="横屏标题栏不显示";
            tc.setLandscapeTitleShown(false);
            ph.put(tc.landscapeTitleShownKey, false);
            // Hiding the landscape title also resets orientation to follow the sensor and persists
            // that, so the two settings change together.
            tc.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            ph.put(tc.screenOrientationKey, tc.getScreenOrientation());
        }
        else if(id==R.id.trend_settings_resid_hori_screen_title_y){
            s="横屏标题栏显示";
            tc.setLandscapeTitleShown(true);
            ph.put(tc.landscapeTitleShownKey, true);
        }
        else if(id == R.id.trend_settings_resid_wred_number_per_n){
            s = "折线不显示";
            tc.setPolylineShown(false);
            ph.put(tc.polylineShownKey, false);
        } else if(id == R.id.trend_settings_resid_wred_number_per_y){ 
            s = "折线显示";
            tc.setPolylineShown(true);
            ph.put(tc.polylineShownKey, true);
        } else if(id == R.id.trend_settings_fixed_hide){
            s = "底部选号条不显示";
            tc.setBottomBarShown(false);
            ph.put(tc.bottomBarShownKey, false);
        } else if(id == R.id.trend_settings_fixed_show){
            s = "底部选号条显示";
            tc.setBottomBarShown(true);
            ph.put(tc.bottomBarShownKey, true);
        }
        else if(id==R.id.trend_settings_resid_sreen_follow){
            s="屏幕横竖跟随手机";
            tc.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            ph.put(tc.screenOrientationKey, tc.getScreenOrientation());
        }else if(id==R.id.trend_settings_resid_screen_force_hori){
            s="屏幕强制横屏";
            tc.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ph.put(tc.screenOrientationKey, tc.getScreenOrientation());
            // Forcing landscape also turns the landscape title on and persists it, undoing a
            // previous "title off" that had reset orientation to the sensor.
            tc.setLandscapeTitleShown(true);
            ph.put(tc.landscapeTitleShownKey, true);
        }else if(id==R.id.trend_settings_resid_screen_force_vir){
            s="屏幕强制竖屏";
            tc.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ph.put(tc.screenOrientationKey, tc.getScreenOrientation());
        } else if(id == R.id.trend_settings_resid_nightmode_off) {
            s = "夜间模式不显示";
            // Night mode is written to the static field on TrendConfig rather than through an
            // instance setter, but it is persisted under the instance's nightModeKey like the
            // rest.
            TrendConfig.nightMode = false;
            ph.put(tc.nightModeKey, false);
        } else if(id == R.id.trend_settings_resid_nightmode_on) {
            s = "夜间模式显示";
            TrendConfig.nightMode = true;
            ph.put(tc.nightModeKey, true);
        }
        // Every click is logged with the label chosen above and the clicked view's context, after
        // the setting has been updated and saved.
        EventLogger.logEventWithParams("ZOUSHITU_SHEZHI", "title", s, v.getContext());
        // Re-reads the updated config to move the highlight; onClick itself never calls
        // setSelected, so without this the tapped option would not appear chosen.
        updateSelection();
    }

}
