/*
 * Recognises two kinds of notification text by comparing it with fixed phrase tables. One table
 * holds the placeholder a chat shows for a deleted message, in many languages; the other holds
 * summary phrases such as "new messages" and "messages from". Both checks are static, and the
 * tables are only read inside this class.
 */
package Data;

public class SupportedLanguages {
    /**
     * Entries are matched whole and case-sensitively. A repeated entry only costs one extra
     * comparison.
     */
    private static String[] textMessageDeleted = new String[]{
            "This message was deleted", //en
            "הודעה זו נמחקה", //he
            "Данное сообщение удалено", //ru
            "تم حذف هذه الرسالة", //ar
            "消息已删除", //zh
            "此訊息已刪除。", //zh
            "Este mensaje fue eliminado", //es
            "このメッセージは削除されました", //ja
            "Hierdie boodskap was uitgevee",//af
            "Bu mesaj silindi", //tr
            "Aquest missatge està esborrat", //ca
            "Diese Nachricht wurde gelöscht.", //de
            "Αυτό το μήνυμα διαγράφηκε", //el
            "Ce message a été supprimé", //fr
            "यह संदेश मिटाया गया", //hi
            "Ova poruka je izbrisana", // hr
            "Questo messaggio è stato eliminato", //it
            "このメッセージは削除されました", //ja
            "이 메시지는 삭제되었습니다", //ko
            "Ši žinutė buvo ištrinta", //lt
            "Šī ziņa tika izdzēsta", //lv
            "Оваа порака беше избришана", //mk
            "ഈ സന്ദേശം നീക്കം ചെയ്തതാണ്", //ml
            "ਇਸ ਸੁਨੇਹੇ ਨੂੰ ਹਟਾਇਆ ਗਿਆ", //pa
            "Ta wiadomość została usunięta", //pl
            "Esta mensagem foi apagada pelo remetente.", //pt
            "Esta mensagem foi apagada", //pt
            "Acest mesaj a fost șters", //ro
            "Táto správa bola odstránená", //sk
            "To sporočilo je bilo izbrisano", //sl
            "Ky mesazh është fshirë", //sq
            "Ова порука је избрисана", //sr
            "Detta meddelande raderades", //sv
            "Ujumbe huu ulifutwa", //sw
            "இத்தகவல் திரும்பப்பெறப்பட்டது", //ta
            "ఈ సందేశం తొలగించబడింది", //te
            "ข้อความนี้ได้ถูกลบ", //th
            "Itong mensahe ay binura na",
            "Bu mesaj silindi",  //tr
            "Це повідомлення було видалено", // uk
            "یہ پیغام مٹایا گیا", //ur
            "Ushbu xabar o‘chirildi", //uz
            "Tin nhắn này đã bị xoá",//vi
            "Pesan ini telah dihapus"
    };
    /**
     * Entries are matched as lowercased substrings, so any capitalisation and any surrounding
     * text, such as a count, still match.
     */
    private static String[] textNewMessages = new String[] {
            "new messages",
            "messages from",
            "message from",
            "הודעות חדשות",
            "הודעות מתוך",
            "رسائل جديدة",
            "دردشات",
            "mensajes de",
            "mensajes nuevos",
            "novas mensagens",
            "mensagens de"
    };
    
    /**
     * Returns true only when message exactly equals one entry, so "This message was deleted." with
     * a trailing dot returns false. message must be non-null because equals is called on it.
     */
    public static boolean isDeletedMessage(String message)
    {

        for(int i=0;i<textMessageDeleted.length;i++)

        {

            if(message.equals(textMessageDeleted[i]) || message == textMessageDeleted[i])

                return true;

        }

        return false;

    }
    /**
     * Lowercases both sides and tests containment. For example, "3 New Messages" becomes "3 new
     * messages", which contains "new messages", so the result is true. text must be non-null.
     */
    public static boolean isNewMessagesText(String text)
            {
        for(int i=0;i<textNewMessages.length;i++)

        {
            if(text.toLowerCase().contains(textNewMessages[i].toLowerCase()) || text.toLowerCase().indexOf(textNewMessages[i].toLowerCase()) != -1)

                return true;

        }

        return false;
            }


}
