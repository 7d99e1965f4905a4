package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

/**
 * Utility interface for generic data file storage.
 */
public interface IPersistOut
{
    /**
     * Store the object as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param theObject value to be written.
     */
    public void write(String name, Object theObject);

    /**
     * Store the object as a numbered item in the file.
     * That is, ignore the object's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param theObject value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, Object theObject, boolean numeric);

    /**
     * Store the integer as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param i value to be written.
     */
    public void write(String name, int i);

    /**
     * Store the integer as a numbered item in the file.
     * That is, ignore the integer's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param i value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, int i, boolean numeric);

    /**
     * Store the long as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param l value to be written.
     */
    public void write(String name, long l);

    /**
     * Store the long as a numbered item in the file.
     * That is, ignore the long's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param l value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, long l, boolean numeric);

    /**
     * Store the short as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param s value to be written.
     */
    public void write(String name, short s);

    /**
     * Store the short as a numbered item in the file.
     * That is, ignore the short's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param s value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, short s, boolean numeric);

    /**
     * Store the byte as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param b value to be written.
     */
    public void write(String name, byte b);

    /**
     * Store the byte as a numbered item in the file.
     * That is, ignore the byte's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param b value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, byte b, boolean numeric);

    /**
     * Store the character as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param c value to be written.
     */
    public void write(String name, char c);

    /**
     * Store the character as a numbered item in the file.
     * That is, ignore the character's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param c value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, char c, boolean numeric);

    /**
     * Store the boolean as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param b value to be written.
     */
    public void write(String name, boolean b);

    /**
     * Store the boolean as a numbered item in the file.
     * That is, ignore the boolean's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param b value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, boolean b, boolean numeric);

    /**
     * Store the float as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param f value to be written.
     */
    public void write(String name, float f);

    /**
     * Store the float as a numbered item in the file.
     * That is, ignore the float's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param f value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, float f, boolean numeric);

    /**
     * Store the double as a numbered item in the file.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param d value to be written.
     */
    public void write(String name, double d);

    /**
     * Store the double as a numbered item in the file.
     * That is, ignore the double's name and previous names
     * so as to prevent affecting extant interfaces.
     * The intent is for the item to be later retrievable using its name.
     *
     * @param name of the item being saved.
     * @param d value to be written.
     * @param numeric signals to persist this slot numerically.
     */
    public void write(String name, double d, boolean numeric);
}
