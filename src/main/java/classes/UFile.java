/*
 * Holds a path paired with an integer type code, both public and mutable.
 */
package classes;

public class UFile {
    public int type = 0 ;
    public String path;
    public UFile( String path , int type ){
        this.path = path;
        this.type = type;
    }

}
