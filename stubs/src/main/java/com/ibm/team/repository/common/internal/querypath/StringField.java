// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a text property of a query model.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IArgument;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IStringField;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StringField extends QueryField implements IStringField {

	public StringField(IQueryPath parent, String name) {
		super(parent, name);
	}

	public IPredicate _eq(String value) {
		return equalTo(value);
	}

	public IPredicate _like(String pattern) {
		String regex = "\\Q" + pattern.replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E";
		return new Predicate((item, bound) -> values(item, bound).stream().anyMatch(v -> String.valueOf(v).matches(regex)));
	}

	public INumericField _indexOf(IArgument argument) {
		return new NumericField(steps()) {
			@Override
			public List<Object> values(Object item, Map<List<String>, Object> bound) {
				String part = String.valueOf(valueOf(argument, bound));
				return StringField.this.values(item, bound).stream().map(v -> (Object) (String.valueOf(v).indexOf(part) + 1)).collect(Collectors.toList());
			}
		};
	}
}
