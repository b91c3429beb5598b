package com.ixmezo.healthcare.data;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * 亲属关系
 * 
 */
public class FamilyRelationView
{
    // 关系称谓
    EditText RelationAppellation;

    // 删除关系
    ImageView RelationImageRemove;

    // 关系头像
    ImageView RelationImage;

    /**
     * @return 取得 关系称谓
     */
    public EditText getRelationAppellation()
    {
        // Fields have no access modifier, so code in this package can also set them directly.
        // Holding the views keeps them, and their Context, reachable for as long as this object
        // lives.
        return RelationAppellation;
    }

    /**
     * @param relationAppellation 设置 关系称谓
     */
    public void setRelationAppellation(EditText relationAppellation)
    {
        RelationAppellation = relationAppellation;
    }

    /**
     * @return 取得 删除关系
     */
    public ImageView getRelationImageRemove()
    {
        return RelationImageRemove;
    }

    /**
     * @param relationImageRemove 设置 删除关系
     */
    public void setRelationImageRemove(ImageView relationImageRemove)
    {
        RelationImageRemove = relationImageRemove;
    }

    /**
     * @return 取得 头像
     */
    public ImageView getRelationImage()
    {
        return RelationImage;
    }

    /**
     * @param relationImage 设置 头像
     */
    public void setRelationImage(ImageView relationImage)
    {
        RelationImage = relationImage;
    }
}
