/*
 * Turns fixed Chinese message keys into display text in the current language, and shrinks text to
 * fit a width. setLanguageString matches its argument exactly against a set of known keys. For a
 * match it loads the English or Chinese string resource, depending on Config.languageType. Any
 * other text comes back unchanged. The context it loads from is static and set only by the
 * constructor, so an instance must be created before any key is translated. The two text size
 * methods try smaller and smaller sizes on the TextView's own Paint until the string fits. They
 * differ only in the smallest size they will try.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalbero.facegugong.R;

public class LanguageStringUtile {
    /**
     * Static and shared, so the context from the most recently constructed instance serves every
     * static call.
     */
    private  static Context context;
    public LanguageStringUtile(Context context){
     // Assigning through this still sets the static field, so constructing any instance replaces
     // the context for all callers.
     this.context=context;
   }
    /**
     * Returns the argument unchanged when it matches no case. A matched key needs a non-null
     * context and Config.languageType. Any languageType other than exactly "en" (for example "EN"
     * or "zh") picks the _zh resource. A null argument throws NullPointerException, because a Java
     * switch on a String dereferences it.
     */
    public static String setLanguageString(String contents) {
        String content=contents;
        // Cases match the whole string exactly, so text with surrounding spaces or extra words is
        // returned untranslated.
        switch (content)
        {
            case "检票中":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.CheckingIn_en);
                else
                    content= context.getResources().getString(R.string.CheckingIn_zh);
                break;
            // A separate key from "检票中": the exact match never treats "检票中B" as the shorter key,
            // and it loads its own CheckingInB resources.
            case "检票中B":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.CheckingInB_en);
                else
                    content= context.getResources().getString(R.string.CheckingInB_zh);
                break;
            // This key loads the NoTicketB resources, while "无效票" further down loads NoTicket.
            case "检票失败":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.NoTicketB_en);
                else
                    content= context.getResources().getString(R.string.NoTicketB_zh);
                break;
            case "证件正在识别中":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PassportIn_en);
                else
                    content= context.getResources().getString(R.string.PassportIn_zh);
                break;
            case "请刷身份证":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PleaseScan_en);
                else
                    content= context.getResources().getString(R.string.PleaseScan_zh);
                break;
            case "已退票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.RefundedTicket_en);
                else
                    content= context.getResources().getString(R.string.RefundedTicket_zh);
                break;
            case "需取票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.NeedGetTicket_en);
                else
                    content= context.getResources().getString(R.string.NeedGetTicket_zh);
                break;
            case "无效票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.NoTicket_en);
                else
                    content= context.getResources().getString(R.string.NoTicket_zh);
                break;
            case "请输入购票证件号码":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PleaseEnter_en);
                else
                    content= context.getResources().getString(R.string.PleaseEnter_zh);
                break;
            case "已过期":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.TicketExpired_en);
                else
                    content= context.getResources().getString(R.string.TicketExpired_zh);
                break;
            case "已使用":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.UsedTicket_en);
                else
                    content= context.getResources().getString(R.string.UsedTicket_zh);
                break;
            case "未生效":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.TicketNotValid_en);
                else
                    content= context.getResources().getString(R.string.TicketNotValid_zh);
                break;
            case "未购票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.TicketNotFound_en);
                else
                    content= context.getResources().getString(R.string.TicketNotFound_zh);
                break;
            case "故宫博物院欢迎您":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PalaceMuseum_en);
                else
                    content= context.getResources().getString(R.string.PalaceMuseum_zh);
                break;
            case "比对失败":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.ComparisonFailed_en);
                else
                    content= context.getResources().getString(R.string.ComparisonFailed_zh);
                break;
            case "加载中":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.loading_en);
                else
                    content= context.getResources().getString(R.string.loading_zh);
                break;
            case "请再试一次":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PleaseTryAgain_en);
                else
                    content= context.getResources().getString(R.string.PleaseTryAgain_zh);
                break;
            case "允许通行":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.PassagePermitted_en);
                else
                    content= context.getResources().getString(R.string.PassagePermitted_zh);
                break;
            case "未知异常":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.UnknownAnomaly_en);
                else
                    content= context.getResources().getString(R.string.UnknownAnomaly_zh);
                break;
            case "工控机数据解析异常":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.ResolveExceptions_en);
                else
                    content= context.getResources().getString(R.string.ResolveExceptions_zh);
                break;
            // The keys from here to "确认检票" are translated in the same way as the status messages
            // above them. A new key needs both an _en and a _zh resource, plus its own case.
            case "游客姓名":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.name_en);
                else
                    content= context.getResources().getString(R.string.name_zh);
                break;
            case "证件号码":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.ID_en);
                else
                    content= context.getResources().getString(R.string.ID_zh);
                break;
            case "票型名称":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.ticket_en);
                else
                    content= context.getResources().getString(R.string.ticket_zh);
                break;
            case "使用时间":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.timeOfUse_en);
                else
                    content= context.getResources().getString(R.string.timeOfUse_zh);
                break;
            case "取消检票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.TerminateTicket_en);
                else
                    content= context.getResources().getString(R.string.TerminateTicket_zh);
                break;
            case "确认检票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.ConfirmTicket_en);
                else
                    content= context.getResources().getString(R.string.ConfirmTicket_zh);
                break;
            // Ticket type names must be passed in exactly as listed for their translation to be
            // used.
            case "全价票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.Full_price_ticket_en);
                else
                    content= context.getResources().getString(R.string.Full_price_ticket_zh);
                break;
            case "老人票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.Senior_discount_ticket_en);
                else
                    content= context.getResources().getString(R.string.Senior_discount_ticket_zh);
                break;
            case "免费票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.Free_ticket__en);
                else
                    content= context.getResources().getString(R.string.Free_ticket_zh);
                break;
            case "年票":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.AnnualPass_en);
                else
                    content= context.getResources().getString(R.string.AnnualPass_zh);
                break;
            // The key uses full-width parentheses, so the same words written with ASCII "(" and
            // ")" match no case.
            case "学生票（上午）":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.Student_ticket_m_en);
                else
                    content= context.getResources().getString(R.string.Student_ticket_m_zh);
                break;
            case "学生票（下午）":
                if(Config.languageType.equals("en"))
                    content= context.getResources().getString(R.string.Student_ticket_a_en);
                else
                    content= context.getResources().getString(R.string.Student_ticket_a_zh);
                break;
        }
        return content;
    }
    /**
     * The width argument is replaced by 250, so the value a caller passes has no effect. Sizes are
     * in pixels, read from tv.getTextSize(). For example, with a starting size of 40 where the
     * text first fits at 30, the loop stops at 30 and the method returns 27. If the text never
     * fits, the loop ends at 20.0 for a whole-number start. A start of 20 or less returns
     * unchanged, with no measuring.
     */
    public static float getTextSize(TextView tv, int width, String str,Boolean isSetTextSize) {
        width=250;
        int minTextSize = 20;
        float defaultSize = tv.getTextSize();
        Paint pt = tv.getPaint();
        // Measuring goes through the TextView's own Paint, so its text size is left at the last
        // size tried even when isSetTextSize is false.
        for (; defaultSize > minTextSize; defaultSize--) {
            pt.setTextSize(defaultSize);
            float textViewWidth = pt.measureText(str);
            if (textViewWidth <= width) {
                // Once the text fits, 3 more pixels are taken off the fitting size before the loop
                // exits.
                defaultSize-=3;
                break;
            }
        }
        if(isSetTextSize){
            // COMPLEX_UNIT_PX keeps the returned pixel value from being scaled again by display
            // density.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }

        return defaultSize;
    }
    /**
     * Same as getTextSize, with 250 as the width, but it keeps shrinking down to 14 instead of 20.
     * For example, a 30 px start whose text never fits ends at 14 and is returned without the 3
     * pixel reduction.
     */
    public static float getTextSizeB(TextView tv, int width, String str,Boolean isSetTextSize) {
        width=250;
        int minTextSize = 14;
        float defaultSize = tv.getTextSize();
        Paint pt = tv.getPaint();
        for (; defaultSize > minTextSize; defaultSize--) {
            pt.setTextSize(defaultSize);
            float textViewWidth = pt.measureText(str);
            if (textViewWidth <= width) {
                defaultSize-=3;
                break;
            }
        }
        if(isSetTextSize){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }

        return defaultSize;
    }
}
