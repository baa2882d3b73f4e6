/*
 * Extends deletedFile with a text field; its filePath stays null, so getTitle returns empty.
 */
package classes;

public class udate extends deletedFile {
    public String text;
    public udate( String text ){
        this.text = text;
    }
}
