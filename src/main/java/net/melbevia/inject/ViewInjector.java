package net.melbevia.inject;

import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Field;

import net.melbevia.utils.StringUtil;
import net.tsz.afinal.a.a.a_2;
import net.tsz.afinal.a.a.b_2;
import net.tsz.afinal.a.a.c;

/**
 * view注解
 */
public class ViewInjector {

	/**
	 * Only fields declared on the handler's own class are visited, since superclass fields are not
	 * returned. Non-null fields are left untouched. An exception on one field is printed and the
	 * loop continues.
	 */
	public static void inject(Object handler, View view) {
		Field[] fields = handler.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Object value = field.get(handler);
					if (value != null) {
						continue;
					}
					c inject = field.getAnnotation(c.class);
					if (inject != null) {
						// The view is assigned before any listener is bound, because bindListener
						// reads it back from the field.
						field.set(handler, view.findViewById(inject.a()));
						bindListener(handler, field, inject.b(), EventType.Click);
						bindListener(handler, field, inject.c(), EventType.LongClick);
						bindListener(handler, field, inject.d(), EventType.ItemClick);
						bindListener(handler, field, inject.e(), EventType.ItemLongClick);
						b_2 annotation = inject.f();
						// Item-selected binding is set up only when a method name is given.
						if (!StringUtil.isEmpty(annotation.a())) {
							bindItemSelected(handler, field, annotation.a(), annotation.b());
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
		if (object instanceof View) {
			AbsListView view = (AbsListView) object;
			view.setOnItemSelectedListener(new a_2(handler).e(itemSelectedMethodName)
					.f(nothingSelectedMethodName));
		}
	}

	private static void bindListener(Object handler, Field field, String methodName, EventType eventType)
			throws IllegalAccessException {
		// A null or blank method name means no listener is bound.
		if (methodName == null || methodName.trim().length() == 0) {
			return;
		}
		Object object = field.get(handler);
		// Click and LongClick apply to any View. Item events apply only to an AbsListView. Fields
		// of other types are skipped silently.
		switch (eventType) {
		case Click:
			if (object instanceof View) {
				((View) object).setOnClickListener(new a_2(handler).a(methodName));
			}
			break;
		case LongClick:
			if (object instanceof View) {
				((View) object).setOnLongClickListener(new a_2(handler).b(methodName));
			}
			break;
		case ItemClick:
			if (object instanceof AbsListView) {
				((AbsListView) object).setOnItemClickListener(new a_2(handler).d(methodName));
			}
			break;

		case ItemLongClick:
			if (object instanceof AbsListView) {
				((AbsListView) object).setOnItemLongClickListener(new a_2(handler).c(methodName));
			}
			break;
		}
	}
}
