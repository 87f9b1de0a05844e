// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.LocalizedName;

import java.util.LinkedHashMap;
import java.util.Map;

/** An enum type with its items. */
public class G5EnumType extends G5SimpleType {

	private final Map<String, IG5EnumItem> items = new LinkedHashMap<>();

	public G5EnumType(String name, String... itemNames) {
		super(name);
		for (String itemName : itemNames) {
			items.put(itemName, new Item(itemName));
		}
	}

	@Nullable
	public IG5EnumItem getByName(String name) {
		return items.get(name);
	}

	private final class Item implements IG5EnumItem, IG5TypeHolder {

		private final LocalizedName name;

		private Item(String name) {
			this.name = new LocalizedName(name);
		}

		@Override
		public LocalizedName getName() {
			return name;
		}

		@Override
		public IG5Type getG5Type() {
			return G5EnumType.this;
		}

		@Override
		public String toString() {
			return name.en();
		}
	}
}
