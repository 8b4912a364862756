package GUI;

public final class ErrorText
{	
    public static String describeError(String report)
    {
        String text = "Неописанная ошибка"; 
        try
        { 
            if (report.hashCode() == "null".hashCode()) text = "Сбой сети";
            if (report.substring(0, "Storage".length()).hashCode() == "Storage".hashCode()) text = "Ошибка носителя";
            if (report.substring(0, "Application".length()).hashCode() == "Application".hashCode()) text = "Нет доступа";
            if (report.substring(0, "String".length()).hashCode() == "String".hashCode()) text = "Неверный адрес";
            if (report.substring(0, "no ':' in URL".length()).hashCode() == "no ':' in URL".hashCode()) text = "Неверный адрес";
        }
        catch (Throwable e)
        {}
        return text;
    }
}
