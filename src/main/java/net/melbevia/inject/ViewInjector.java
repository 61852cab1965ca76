/*
 * Fills a handler's view fields from ViewInject annotations by reflection and wires listeners that
 * call handler methods by name. inject walks the fields declared directly on the handler's class
 * and looks up each annotated one by id under the given view. After the field holds the view,
 * bindListener and bindItemSelected attach the listeners.
 */
package net.melbevia.inject;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Field;

import net.melbevia.utils.StringUtil;
import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.Select;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * view注解
 */
public class ViewInjector {

	public static void inject(Object handler, View view) {
		// getDeclaredFields leaves out inherited fields, so annotations on fields of a superclass
		// are not processed.
		Field[] fields = handler.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Object value = field.get(handler);
					// Fields that are already set, for example by a findView override, are left
					// untouched.
					if (value != null) {
						continue;
					}
					ViewInject inject = field.getAnnotation(ViewInject.class);
					if (inject != null) {
						field.set(handler, view.findViewById(inject.id()));
						bindListener(handler, field, inject.click(), EventType.Click);
						bindListener(handler, field, inject.longClick(), EventType.LongClick);
						bindListener(handler, field, inject.itemClick(), EventType.ItemClick);
						bindListener(handler, field, inject.itemLongClick(), EventType.ItemLongClick);
						Select annotation = inject.select();
						if (!StringUtil.isEmpty(annotation.selected())) {
							bindItemSelected(handler, field, annotation.selected(), annotation.noSelected());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void bindItemSelected(Object handler, Field field, String itemSelectedMethodName,
			String nothingSelectedMethodName) throws IllegalAccessException {
		Object object = field.get(handler);
		// Item selection is bound only for AdapterView fields, with the noSelected method name
		// passed alongside.
		if (object instanceof AdapterView) {
			AdapterView<?> view = (AdapterView<?>) object;
			view.setOnItemSelectedListener(new EventListener(handler).select(itemSelectedMethodName)
					.noSelect(nothingSelectedMethodName));
		}
	}

	private static void bindListener(Object handler, Field field, String methodName, EventType eventType)
			throws IllegalAccessException {
		// A null or blank method name means no listener of that kind.
		if (methodName == null || methodName.trim().length() == 0) {
			return;
		}
		Object object = field.get(handler);
		// Each kind needs a matching widget type: click kinds need any View, item kinds need an
		// AbsListView. A field of another type, or a null field, gets no listener.
		switch (eventType) {
		case Click:
			if (object instanceof View) {
				((View) object).setOnClickListener(new EventListener(handler).click(methodName));
			}
			break;
		case LongClick:
			if (object instanceof View) {
				((View) object).setOnLongClickListener(new EventListener(handler).longClick(methodName));
			}
			break;
		case ItemClick:
			if (object instanceof AbsListView) {
				((AbsListView) object).setOnItemClickListener(new EventListener(handler).itemClick(methodName));
			}
			break;

		case ItemLongClick:
			if (object instanceof AbsListView) {
				((AbsListView) object).setOnItemLongClickListener(new EventListener(handler).itemLongClick(methodName));
			}
			break;
		}
	}
}
