package net.melbevia;

import org.codehaus.jackson.type.TypeReference;

/**
 * A request id an AbsFragment accepts, with the type its answer is parsed into.
 */
public class FragmentRequest {
	private final AbsFragment owner;
	private final int requestId;
	private final TypeReference<?> typeReference;

	public FragmentRequest(AbsFragment owner, int requestId, TypeReference<?> typeReference) {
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
