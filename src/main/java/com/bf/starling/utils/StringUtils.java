/*
 * Static helpers that classify string contents, format epoch timestamps and render doubles as
 * text; the methods share no state and each can be called on its own. The character-class checks
 * read their argument's length directly, so a null string there ends in a NullPointerException,
 * while isEmpty and isNotEmpty handle null themselves.
 */
package com.bf.starling.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Whitespace-only input counts as empty, so "  " returns true.
     */
    public static boolean isEmpty(String str){

        return str==null || "".equals(str) || str.trim().length()==0;
    }

    public static boolean isNotEmpty(String str){
        // Unlike isEmpty, the literal text "null" counts as empty, while "  " counts as not empty.
        return str!=null && !"null".equals(str) && !"".equals(str) && str.length()!=0;
    }

    /**
     * 判断字符串，是数字、字母
     */
    public static boolean isNumberAndLetter(String  string) {
        // True only when the string holds at least one digit and at least one letter anywhere;
        // other characters are allowed, so "a1!" passes, and Character.isLetter also accepts
        // non-ASCII letters.
        boolean bl=false;
        boolean bl1=false;
        for (int i = 0; i < string.length(); i++) {
            if (Character.isDigit(string.charAt(i))) {
                bl=true;
                break;
            }
        }
        for (int i = 0; i < string.length(); i++) {
            if (Character.isLetter(string.charAt(i))) {
                bl1=true;
                break;
            }
        }
        return bl&&bl1;
    }

    /**
     * 字符串只由数字、字母组成
     */
    public static boolean isLetterOrDigit(String string) {
        // The loop only checks that some character is a letter or digit; the regex then requires
        // every character to be ASCII a-z, A-Z or 0-9, so an empty string returns false.
        boolean bl=false;
        for (int i = 0; i < string.length(); i++) {
            if (Character.isLetterOrDigit(string.charAt(i))) {
                bl=true;
            }
        }
        if(bl){
            String regex = "^[a-zA-Z0-9]+$";
            return string.matches(regex);
        }
        return false;
    }

    /**
     * Requires both a digit and a letter and then the ASCII-alphanumeric regex, so "abc1" passes
     * while "abc" and "ab 1" fail.
     */
    public static boolean isLetterDigit(String str) {
        boolean bl= false;
        boolean bl1= false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                bl= true;
            } else if (Character.isLetter(str.charAt(i))) {
                bl1= true;
            }
        }
        if (bl&&bl1) {
            String regex = "^[a-zA-Z0-9]+$";
            return str.matches(regex);
        }
        return false;
    }

    /**
     * Needs a digit, a lowercase and an uppercase letter, all ASCII alphanumerics, so "aB3" passes
     * and "ab3" fails.
     */
    public static boolean isContainAll(String str){
        boolean bl= false;
        boolean ch1= false;
        boolean ch2= false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                bl= true;
            } else if (Character.isLowerCase(str.charAt(i))) {
                ch1= true;
            } else if (Character.isUpperCase(str.charAt(i))) {
                ch2= true;
            }
        }
        if (bl&&ch1&&ch2) {
            String regex = "^[a-zA-Z0-9]+$";
            return str.matches(regex);
        }
        return false;
    }

    /**
     * 判断字符串是数字、字母、汉字
     */
    public static void whatIsInput(Context context, EditText feedback) {
        // The three checks are independent, so more than one toast can show; "[0-9]*" also matches
        // an empty field, while the letter and Han patterns match only a single character.
        String str = feedback.getText().toString();
        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
            Toast.makeText(context, "输入的是数字", Toast.LENGTH_SHORT).show();
        }
        if (Pattern.compile("[a-zA-Z]").matcher(str).matches()) {
            Toast.makeText(context, "输入的是字母", Toast.LENGTH_SHORT).show();
        }
        if (Pattern.compile("[\u4e00-\u9fa5]").matcher(str).matches()) {
            Toast.makeText(context, "输入的是汉字", Toast.LENGTH_SHORT).show();
        }
    }

    public static String stringToDate(String time) {
        // Expects epoch milliseconds as decimal text and formats them in the device's default time
        // zone; non-numeric input throws NumberFormatException.
        long timeStamp = Long.parseLong(time);
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    //获取小数（保留两位小数点，并且整数去掉小数点）
    public static String getDoubleString(double a){
        // Compares the value truncated to thousandths with its whole part: for 3.0 both give 3000
        // and the result is "3", for 2.5 they give 2500 and 2000 so it is formatted as "2.50".
        String result;
        int i=(int) a;
        int b=(int)(a*1000);
        int c=i*1000;
        if(b==c){
            result = String.valueOf(i);
        } else {
            // 格式化取两位小数
            DecimalFormat df = new DecimalFormat("######0.00");
            result =df.format(a);
        }

        return result;
    }
    public static String getTwoDecimal(double number) {
        // Always two decimals with at least one integer digit, so 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(number);
    }

    // 保留有效数字，去除小数点后多余的零
    public static String getDoubleStringRemove0(double a){
        // toPlainString avoids exponent form, so 1.5 gives "1.5" and 100.0 gives "100".
        return BigDecimal.valueOf(a).stripTrailingZeros().toPlainString();
    }

}
