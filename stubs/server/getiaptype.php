[{"iapDetail":{"iapType":"direct","iapGift":"open"}}]
