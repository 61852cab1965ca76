package net.melbevia;

import org.codehaus.jackson.type.TypeReference;

/**
 * A request id an AbsActivity accepts, with the type its answer is parsed into.
 */
public class ActivityRequest {
	private final AbsActivity owner;
	private final int requestId;
	private final TypeReference<?> typeReference;

	public ActivityRequest(AbsActivity owner, int requestId, TypeReference<?> typeReference) {
		this.owner = owner;
		this.requestId = requestId;
		this.typeReference = typeReference;
	}

	public int getRequestId() {
		return requestId;
	}

	@SuppressWarnings("rawtypes")
	public TypeReference getTypeReference() {
		return typeReference;
	}
}
