/*
 * Maps a raw error report to a short Russian message by its leading text; later matching checks
 * overwrite earlier ones, and any exception, such as a null report failing on hashCode, leaves the
 * default text.
 */
package GUI;

public final class ErrorText
{	
    public static String describeError(String report)
    {
        String text = "Неописанная ошибка"; 
        try
        { 
            if (report.hashCode() == "null".hashCode()) text = "Сбой сети";
            if (report.startsWith("Storage")) text = "Ошибка носителя";
            if (report.startsWith("Application")) text = "Нет доступа";
            if (report.startsWith("String")) text = "Неверный адрес";
            if (report.startsWith("no ':' in URL")) text = "Неверный адрес";
        }
        catch (Throwable e)
        {}
        return text;
    }
}
