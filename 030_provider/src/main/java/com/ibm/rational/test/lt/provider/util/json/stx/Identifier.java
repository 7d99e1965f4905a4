package com.ibm.rational.test.lt.provider.util.json.stx;

public class Identifier extends AbstractLocatedExpr {
	
	private String ident;

	public Identifier(String id) {
		this.ident = id;
	}

	public String getName() {
		return this.ident;
	}

	@Override
	public String str() {
		return this.ident;
	}

	@Override
	public Object eval(Object context, Object rootValue) {
		// @TODO not sure an identifier exaluates like something.... 
		// Maybe only be evaluated as 'get', so maybe this method will not be in 
		// the future...
		throw new Error("there are no reason to evaluate an identifier (i think)");
	}
	
}
