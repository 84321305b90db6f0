/*
 * Mutable pair of a type descriptor and a name, both public.
 */
package unnamed;

public class TypeNameHolder {
    public TypeDescriptor type;
    public String name;
}
