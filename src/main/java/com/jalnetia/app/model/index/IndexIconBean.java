/*
 * Describes one icon by its name, icon name, large icon name and a selected flag. It is
 * Serializable so that deepCopy can clone it through a byte stream. Equality and hashing look only
 * at name and ignore letter case, so two beans with the same name but different icons or selection
 * states count as one in sets and maps.
 */
package com.jalnetia.app.model.index;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 描述: 首页图标设置
 */
public class IndexIconBean implements Serializable{
    private String name;// 名字
    private String iconName;//图标名称
    private String largeiconName;
    private boolean isSelect = false;//是否添加到首页图标列表
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getLargeiconName() {
        return largeiconName;
    }

    public void setLargeiconName(String largeiconName) {
        this.largeiconName = largeiconName;
    }

    @Override
    public String toString() {
        return "IndexIconBean{" +
                "name='" + name + '\'' +
                ", iconName='" + iconName + '\'' +
                ", largeiconName='" + largeiconName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IndexIconBean)) {
            return false;
        }
        IndexIconBean indexIconBean2= (IndexIconBean) obj;
        return name.equalsIgnoreCase(indexIconBean2.getName());
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0.
        if (name == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            // Passing each character through upper case and then lower case makes names that match
            // under equalsIgnoreCase hash alike. For Ab and aB, both reduce to a then b, giving 31
            // * 97 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }


    /**
     * 复制对象
     */
    public IndexIconBean deepCopy() throws IOException, ClassNotFoundException {
        //将对象写到流里
        ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
        ObjectOutputStream out=new ObjectOutputStream(byteOut);
        // The whole object, which here is only strings and a boolean, is written before
        // toByteArray is taken, so the input stream sees the complete bytes.
        out.writeObject(this);
        //从流里读出来
        ByteArrayInputStream byteIn=new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in=new ObjectInputStream(byteIn);
        // The cast holds because the stream contains just the one IndexIconBean written above; the
        // result is a new object carrying every field, isSelect included.
        return ((IndexIconBean)(in.readObject()));
    }
}
