/*
 * Reads device, SIM, network, account and locale facts through Android system services and returns
 * them as plain values. Every method is static and keeps no state; each takes the caller's
 * Activity or Context and fetches its own service on every call. Most methods wrap the lookup in a
 * try block and return an empty string or false when a service call throws, for example when a
 * permission is missing.
 */
package com.belvirio.swing.plugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class DeviceUtils
{
    /**
     * 통신사 이름을 얻어 온다.
     * @param aActivity 현재 activity
     * @return 통신사 이름
     */
    public static String getOperatorName(Activity aActivity)
    {
        String sResult = "";
        try
        {
            TelephonyManager tMgr = (TelephonyManager)aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // Whatever the service returns is passed through unchanged; only a thrown exception
            // leaves the empty default.
            sResult = tMgr.getNetworkOperatorName();
        }
        catch (Exception e) {
            
        }
        return sResult;
    }

    /**
     * 전화기모델명과 디바이스 제품명을 얻어옴.
     * @return 전화기 모델명,디바이스명+제품명
     */
    public static String getDeviceProductName()
    {
        // Device and product are joined with no separator, so model "X", device "d" and product
        // "p" give "X,dp".
        return Build.MODEL+","+Build.DEVICE+Build.PRODUCT;
    }

    /**
     * 등록된 google 계정주소를 가져온다.
     * @param aActivity 현재 activity
     * @return google 계정주소.
     */
    public static String getGoogleAccount(Activity aActivity)
    {
        String sResult = "";
        try
        {
            AccountManager aManager = AccountManager.get(aActivity); 
            Account[] aAccounts = aManager.getAccounts();
            
            // When several accounts have type com.google, each one overwrites the last, so the
            // last one listed wins; with none, the empty default stays.
            for (Account account : aAccounts) {
                // Every account's name and type goes to the debug log, not only the matching ones.
                Log.d("HSGIL", "Account - name: " + account.name + ", type :" + account.type);
                if(account.type.equals("com.google")){
                  sResult = account.name;
                }
            }          
        }
        catch (Exception e)
        {
            sResult = "";
        }
        
        return sResult;
    }
    
    /**
     * 국가 코드를 포함한 전화번호를 알려 준다.
     * @param aActivity 현재 activity
     * @return 국가 코드가 붙은 전화번호 문자열
     */
    public static String getPhoneNumberIncludeCountry(Activity aActivity)
    {
        String sResult = "";
        try
        {
            TelephonyManager tMgr = (TelephonyManager)aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // If the line number is null, the indexOf call below throws and the catch returns an
            // empty string; a null country ISO throws the same way in toUpperCase when the number
            // has no plus.
            sResult = tMgr.getLine1Number();
            String sCountry = tMgr.getSimCountryIso();
            //플러스가 없으면 추가해 준다.
            int nPlus = sResult.indexOf("+");

            // A prefix is added only when no plus appears anywhere in the number: SIM country "kr"
            // with number "01012345678" gives "+8201012345678". Countries not listed keep the
            // number unchanged.
            if( nPlus < 0)
            {
                if("US".equals(sCountry.toUpperCase())) sResult = "+1"+sResult;
                else if("KR".equals(sCountry.toUpperCase())) sResult = "+82"+sResult;
                else if("CN".equals(sCountry.toUpperCase())) sResult = "+86"+sResult;
                else if("JP".equals(sCountry.toUpperCase())) sResult = "+81"+sResult;
                else if("GB".equals(sCountry.toUpperCase())) sResult = "+44"+sResult;
                else if("IM".equals(sCountry.toUpperCase())) sResult = "+44"+sResult;
                else if("FR".equals(sCountry.toUpperCase())) sResult = "+33"+sResult;
                else if("IM".equals(sCountry.toUpperCase())) sResult = "+33"+sResult;
            }
        }
        catch (Exception e) {
            sResult = "";
        }
        return sResult;
    }    
    
    /**
     * 전화번호를 얻어 온다.
     * @param aActivity 현재 activity
     * @return 전화번호
     */
    public static String getPhoneNumber(Activity aActivity)
    {
        String sResult = "";
        try
        {
            TelephonyManager tMgr = (TelephonyManager)aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            sResult = tMgr.getLine1Number();
            tMgr.getSimCountryIso();
            //번호가 null 이면 예외가 나서 빈 문자열을 돌려준다.
            sResult.indexOf("+");
        }
        catch (Exception e) {
            sResult = "";
        }
        return sResult;
    }    
    
    /**
     * SIM 의 국가코드(ISO)를 얻어 온다.
     * @param aActivity 현재 activity
     * @return 국가코드
     */
    public static String getCountryIso(Activity aActivity)
    {
        String sResult = "";
        try
        {
            TelephonyManager tMgr = (TelephonyManager)aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // The SIM country is returned as reported, in whatever case the service uses;
            // getPhoneNumberIncludeCountry upper-cases it before comparing.
            sResult = tMgr.getSimCountryIso();
        }
        catch (Exception e) {
            
        }
        return sResult;
    }     
    
    /**
     * 전화기의 디바이스 ID(IMEI)를 알아 온다.
     * @param aActivity 현재 activity
     * @return 전화기 디바이스 ID
     */
    public static String getImei(Activity aActivity)
    {
        String sResult = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // A null from the service is returned as is; only an exception yields the empty
            // string.
            sResult = telephonyManager.getDeviceId();
        }
        catch (Exception e) {
            
        }
        return sResult;
    }
    
    
    /**
     * 현재 국가의 local network 인가 아니면 로밍 중인가?
     * @param aActivity 현재 activity
     * @return boolean 로밍: true, 해외 혹은 local false
     */
    public static boolean getRoamingState(Activity aActivity)
    {
        boolean bResult = false;
        try
        {
            TelephonyManager tMgr = (TelephonyManager)aActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            // False is both the non-roaming answer and the fallback when the service call throws,
            // so callers cannot tell them apart.
            bResult = tMgr.isNetworkRoaming();
        }
        catch (Exception e) {
            
        }
        return bResult;
    }

    //시스템 언어를 돌려준다. 지원하지 않는 언어면 "en".
    public static String getLanguage(Context context)
      {
        Configuration config = context.getResources().getConfiguration();
        // The locale's language code is compared with the codes of the listed Locale constants
        // plus "in"; a French locale "fr" matches none, so "en" is returned.
        String language = config.locale.getLanguage();

        if (language.equals(Locale.KOREAN.toString()) || language.equals(Locale.ENGLISH.toString()) ||
          language.equals(Locale.JAPANESE.toString()) || language.equals(Locale.CHINESE.toString()) ||
          language.equals("in")) {
          return language;
        }
        return "en";

      }
}
