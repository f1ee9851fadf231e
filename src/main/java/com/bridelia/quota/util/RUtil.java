/*
 * Resolves Android resource ids by name at run time, using reflection on the app's generated R
 * class in the Context's package. Each public getter picks one R inner class, such as layout, id,
 * color or styleable, and passes the name to one of two shared private lookups. Lookup failures
 * are logged at info level instead of thrown. The int lookups then give 0, and the array lookup
 * gives null. The resource getters pass that 0 on to Resources, which does not find id 0.
 */
package com.bridelia.quota.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class RUtil {
    /**
     * Only static helpers, so the class is not instantiated.
     */
    private RUtil(){}

    /**
     * 通过资源名来获取布局的id
     *
     * @param context
     *            上下文
     * @param id
     *            资源名
     * @return 布局的id
     */
    public static int getLayout(Context context, String id) {
        // Returns 0 when the package has no R class or the layout name is not a field of R.layout.
        return getResourseIdByName(context.getPackageName(), "layout", id);
    }

    public static int getViewId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "id", id);
    }
	public static int getColor(Context context, String id) {
		// Resolves the name to an id first, then asks Resources for the colour value; an unknown
		// name reaches Resources as id 0.
		return context.getResources().getColor(getColorId(context, id));
	}
    public static int getColorId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "color", id);
    }
	public static Drawable getDrawable(Context context, String id) {
		// Like getColor, an unknown name reaches getDrawable as id 0.
		return context.getResources().getDrawable(getDrawableId(context, id));
	}
    public static int getDrawableId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "drawable", id);
    }

    public static int getStringId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "string", id);
    }

    public static int getAnimId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "anim", id);
    }

    public static int getAttrId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "attr", id);
    }

    public static int getStyleId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "style", id);
    }

    public static int getStyleableId(Context context, String id) {
        // Reads an int field of R.styleable, which holds an attribute's index within its styleable
        // array.
        return getResourseIdByName(context.getPackageName(), "styleable", id);
    }

    public static int[] getStyleableArrayId(Context context, String id) {
        // Styleable groups are int[] fields of R.styleable, so this goes through the array lookup
        // and gives null on failure.
        return getResourseArrayIdByName(context.getPackageName(), "styleable", id);
    }

    public static int getDimenId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "dimen", id);
    }
    public static int getArrayId(Context context, String id) {
        return getResourseIdByName(context.getPackageName(), "array", id);
    }

    /**
     * 通过包名获取 Id
     * @param className
     *            资源类型
     * @param name
     *            资源名
     * @return 返回资源id
     */
    private static int getResourseIdByName(String packageName, String className, String name) {
        int id = 0;
        try {
            // getClasses returns the public member classes of R, such as R$layout and R$string.
            Class<?>[] innerClasses = Class.forName(packageName + ".R").getClasses();
            Class<?> desireClass = null; // 需的id类
            for (int i = 0; i < innerClasses.length; i++) {
                // A member class's binary name has the form package.R$type, so the part after '$'
                // is the resource type to match.
                if (innerClasses[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = innerClasses[i];
                    break;
                }
            }

            // The fields are static, so the object passed to getInt is ignored. If no inner class
            // matches, id stays 0.
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            // Each reflection failure is only logged, so the caller gets the default 0.
            Log.i("RUtil", e.toString());
        } catch (IllegalArgumentException e) {
            Log.i("RUtil", e.toString());
        } catch (SecurityException e) {
            Log.i("RUtil", e.toString());
        } catch (IllegalAccessException e) {
            Log.i("RUtil", e.toString());
        } catch (NoSuchFieldException e) {
            Log.i("RUtil", e.toString());
        }

        return id;
    }

    /**
     * 通过包名获取 Id 数组
     * @param className
     *            资源类型
     * @param name
     *            资源名
     * @return 返回资源id数组
     */
	private static int[] getResourseArrayIdByName(String packageName, String className,
			String name) {
		int[] id = null;
		try {
			Class<?>[] innerClasses = Class.forName(packageName + ".R")
					.getClasses();
			Class<?> desireClass = null; // 需的id类
			for (int i = 0; i < innerClasses.length; i++) {
				if (innerClasses[i].getName().split("\\$")[1].equals(className)) {
					desireClass = innerClasses[i];
					break;
				}
			}

			if (desireClass != null)
				id = (int[]) desireClass.getField(name).get(desireClass);
		} catch (ClassNotFoundException e) {
			Log.i("RUtil", e.toString());
		} catch (IllegalArgumentException e) {
			Log.i("RUtil", e.toString());
		} catch (SecurityException e) {
			Log.i("RUtil", e.toString());
		} catch (IllegalAccessException e) {
			Log.i("RUtil", e.toString());
		} catch (NoSuchFieldException e) {
			Log.i("RUtil", e.toString());
		}

		return id;
	}
}
